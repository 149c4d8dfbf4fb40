/*
 * Maps one program entry of a radio schedule feed, which Simple XML reads from child elements into
 * strings, and derives display and live-state values from them. Seven weekday flags count as on
 * when they equal "1", and inicio and fim hold "HH:mm:ss" times. getFormattedDate joins the
 * flagged day abbreviations with the time range. isLive combines today's weekday flag with a time
 * window in GMT-03:00. The last path segment of the dailymotion or youtube value yields an id, and
 * showInfo is plain in-memory state with no XML mapping.
 */
package com.jalvonex.jovempan.data.network.model.pojoradio;

import android.content.Context;

import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.utils.enums.ChannelEnum;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class FeedChannel implements Serializable {

	@Path("ativo")
	@Text(required = false)
	private String ativo = "";

	@Path("nome")
	@Text(required = false)
	private String nome = "";

	/**
	 * data = true makes Simple XML write this text as a CDATA block, as it does for inicio and
	 * fim.
	 */
	@Path("descricao")
	@Text(data = true, required = false)
	private String descricao = "";

	@Path("youtubelive")
	@Text(required = false)
	private String youtubelive = "";

	@Path("videodailymotion")
	@Text(required = false)
	private String videodailymotion = "";

	@Path("link")
	@Text(required = false)
	private String link = "";

	@Path("radio")
	@Text(required = false)
	private String radio = "";

	@Path("internet")
	@Text(required = false)
	private String internet = "";

	/**
	 * Expected as "HH:mm:ss", because getFormattedDate and inCurrentTime both parse it with that
	 * pattern. An empty or differently shaped value drops the time part from the display and keeps
	 * the program from being live.
	 */
	@Path("inicio")
	@Text(data = true, required = false)
	private String inicio = "";

	@Path("fim")
	@Text(data = true, required = false)
	private String fim = "";

	/**
	 * Weekday flag: only "1" (case ignored) marks the program as running on that day, and any
	 * other text, "" or null means off.
	 */
	@Path("segunda")
	@Text(required = false)
	private String segunda = "";

	@Path("terca")
	@Text(required = false)
	private String terca = "";

	@Path("quarta")
	@Text(required = false)
	private String quarta = "";

	@Path("quinta")
	@Text(required = false)
	private String quinta = "";

	@Path("sexta")
	@Text(required = false)
	private String sexta = "";

	@Path("sabado")
	@Text(required = false)
	private String sabado = "";

	@Path("domingo")
	@Text(required = false)
	private String domingo = "";

	@Path("ondeam")
	@Text(required = false)
	private String ondeam = "";

	@Path("ondefm")
	@Text(required = false)
	private String ondefm = "";

	@Path("ondenews")
	@Text(required = false)
	private String ondenews = "";

	@Path("aovivoam")
	@Text(required = false)
	private String aovivoam = "";

	@Path("videoliveuol")
	@Text(required = false)
	private String videoliveuol = "";

	@Path("imagem")
	@Text(required = false)
	private String imagem = "";

	/**
	 * Not bound to XML, so it is false after parsing and only setShowInfo changes it.
	 */
	private boolean showInfo = false;

	public String getQuarta() {
		return quarta;
	}

	public void setQuarta(String quarta) {
		this.quarta = quarta;
	}

	public String getInicio() {
		return inicio;
	}

	public void setInicio(String inicio) {
		this.inicio = inicio;
	}

	public String getTerca() {
		return terca;
	}

	public void setTerca(String terca) {
		this.terca = terca;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getOndeam() {
		return ondeam;
	}

	public void setOndeam(String ondeam) {
		this.ondeam = ondeam;
	}

	public String getDomingo() {
		return domingo;
	}

	public void setDomingo(String domingo) {
		this.domingo = domingo;
	}

	public String getSexta() {
		return sexta;
	}

	public void setSexta(String sexta) {
		this.sexta = sexta;
	}

	public String getFim() {
		return fim;
	}

	public void setFim(String fim) {
		this.fim = fim;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getOndenews() {
		return ondenews;
	}

	public void setOndenews(String ondenews) {
		this.ondenews = ondenews;
	}

	public String getSabado() {
		return sabado;
	}

	public void setSabado(String sabado) {
		this.sabado = sabado;
	}

	public String getYouTubeLive() {
		return youtubelive;
	}

	public String getVideodailymotion() {
		return videodailymotion;
	}

	public void setVideodailymotion(String videodailymotion) {
		this.videodailymotion = videodailymotion;
	}

	public String getImagem() {
		return imagem;
	}

	public void setImagem(String imagem) {
		this.imagem = imagem;
	}

	public String getOndefm() {
		return ondefm;
	}

	public void setOndefm(String ondefm) {
		this.ondefm = ondefm;
	}

	public String getAovivoam() {
		return aovivoam;
	}

	public void setAovivoam(String aovivoam) {
		this.aovivoam = aovivoam;
	}

	public String getRadio() {
		return radio;
	}

	public void setRadio(String radio) {
		this.radio = radio;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getQuinta() {
		return quinta;
	}

	public void setQuinta(String quinta) {
		this.quinta = quinta;
	}

	public String getInternet() {
		return internet;
	}

	public void setInternet(String internet) {
		this.internet = internet;
	}

	public String getVideoliveuol() {
		return videoliveuol;
	}

	public void setVideoliveuol(String videoliveuol) {
		this.videoliveuol = videoliveuol;
	}

	public String getSegunda() {
		return segunda;
	}

	public void setSegunda(String segunda) {
		this.segunda = segunda;
	}

	public String getAtivo() {
		return ativo;
	}

	public void setAtivo(String ativo) {
		this.ativo = ativo;
	}

	@Override
	public String toString() {
		return "ClassPojo [item = " + nome + "]";
	}

	public boolean showInfo() {
		return showInfo;
	}

	public void setShowInfo(boolean showInfo) {
		this.showInfo = showInfo;
	}

	/**
	 * With segunda and quarta set to "1", inicio "06:00:00" and fim "09:30:00", this builds
	 * "<monday abbr> | <wednesday abbr> - 06h00- 09h30". The abbreviations come from string
	 * resources in Monday to Sunday order. When no day is on, the result starts straight with the
	 * times.
	 */
	public String getFormattedDate(Context context) {
		StringBuilder dias = new StringBuilder("");
		ArrayList<String> vetor = new ArrayList<>();
		if (getSegunda() != null && getSegunda().equalsIgnoreCase("1")) {
			vetor.add(context.getString(R.string.monday_abbr));
		}
		if (getTerca() != null && getTerca().equalsIgnoreCase("1")) {
			vetor.add(context.getString(R.string.tuesday_abbr));
		}
		if (getQuarta() != null && getQuarta().equalsIgnoreCase("1")) {
			vetor.add(context.getString(R.string.wednesday_abbr));
		}
		if (getQuinta() != null && getQuinta().equalsIgnoreCase("1")) {
			vetor.add(context.getString(R.string.thursday_abbr));
		}
		if (getSexta() != null && getSexta().equalsIgnoreCase("1")) {
			vetor.add(context.getString(R.string.friday_abbr));
		}
		if (getSabado() != null && getSabado().equalsIgnoreCase("1")) {
			vetor.add(context.getString(R.string.saturday_abbr));
		}
		if (getDomingo() != null && getDomingo().equalsIgnoreCase("1")) {
			vetor.add(context.getString(R.string.sunday_abbr));
		}

		for (int i = 0; i < vetor.size(); i++) {
			dias.append(vetor.get(i));

			// No separator follows the last day, so three flagged days give two " | ".
			if (i < vetor.size() - 1) {
				dias.append(" | ");
			}

		}

		if (!dias.toString().isEmpty()) {
			dias.append(" - ");
		}

		String timeStart = getInicio();
		String timeEnd = getFim();

		// The parser and the HH'h'mm formatter both use the default time zone, so the clock read
		// from inicio and fim comes out unchanged and is only reshaped.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

		Date date1;
		Date date2;
		// If either time is missing or fails to parse, no time is appended and the days part keeps
		// its trailing " - ".
		try {
			date1 = format.parse(timeStart);
			date2 = format.parse(timeEnd);

			SimpleDateFormat format2 = new SimpleDateFormat("HH'h'mm");
			String time1 = format2.format(date1);
			String time2 = format2.format(date2);

			dias.append(time1);
			dias.append("- ");
			dias.append(time2);

		} catch (ParseException | NullPointerException e) {
			e.printStackTrace();
		}

		return dias.toString();
	}

	/**
	 * Both checks read the current moment separately: the weekday comes from the default calendar
	 * and time zone, and the clock window uses GMT-03:00.
	 */
	public boolean isLive() {
		return isSameDay() && inCurrentTime();
	}

	private boolean isSameDay() {
		Calendar calendar = Calendar.getInstance();
		int weekDay = calendar.get(Calendar.DAY_OF_WEEK);

		// Maps the current Calendar.DAY_OF_WEEK to its flag field; a day whose flag is not "1"
		// breaks out and returns false.
		switch (weekDay) {
			case Calendar.SUNDAY:
				if (domingo != null && domingo.equalsIgnoreCase("1")) {
					return true;
				}
				break;
			case Calendar.MONDAY:
				if (segunda != null && segunda.equalsIgnoreCase("1")) {
					return true;
				}
				break;
			case Calendar.TUESDAY:
				if (terca != null && terca.equalsIgnoreCase("1")) {
					return true;
				}
				break;
			case Calendar.WEDNESDAY:
				if (quarta != null && quarta.equalsIgnoreCase("1")) {
					return true;
				}
				break;
			case Calendar.THURSDAY:
				if (quinta != null && quinta.equalsIgnoreCase("1")) {
					return true;
				}
				break;
			case Calendar.FRIDAY:
				if (sexta != null && sexta.equalsIgnoreCase("1")) {
					return true;
				}
				break;
			case Calendar.SATURDAY:
				if (sabado != null && sabado.equalsIgnoreCase("1")) {
					return true;
				}
				break;
		}

		return false;
	}

	private boolean inCurrentTime() {
		// The program can't have a empty start and end date
		if (inicio == null || inicio.isEmpty() || fim == null || fim.isEmpty()) {
			return false;
		}

		// start and end times are given in Brazil's GMT-03:00 time zone
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		TimeZone brazilTimeZone = TimeZone.getTimeZone("GMT-03:00");
		dateFormat.setTimeZone(brazilTimeZone);

		try {
			// the start and end dates to be compared
			Date startDate = dateFormat.parse(inicio);
			Date endDate = dateFormat.parse(fim);

			// The calendar for the start date
			Calendar dayCalendarStart = Calendar.getInstance(brazilTimeZone);
			// The parsed dates fall on the epoch day, so only their hour, minute and second are
			// copied onto today below.
			dayCalendarStart.setTime(startDate);

			// the calendar for the end date
			Calendar dayCalendarEnd = Calendar.getInstance(brazilTimeZone);
			dayCalendarEnd.setTime(endDate);

			// today's date with the start time of the program
			Calendar operationStart = Calendar.getInstance(brazilTimeZone);
			// Keeps today's date and replaces only the clock fields. With inicio "06:00:00" and
			// fim "09:30:00", the check is true strictly between 06:00:00 and 09:30:00 GMT-03:00
			// today, so the exact start instant is not live.
			operationStart.set(Calendar.HOUR_OF_DAY, dayCalendarStart.get(Calendar.HOUR_OF_DAY));
			operationStart.set(Calendar.MINUTE, dayCalendarStart.get(Calendar.MINUTE));
			operationStart.set(Calendar.SECOND, dayCalendarStart.get(Calendar.SECOND));

			// the same as the one above but with the end time
			Calendar operationEnd = Calendar.getInstance(brazilTimeZone);
			operationEnd.set(Calendar.HOUR_OF_DAY, dayCalendarEnd.get(Calendar.HOUR_OF_DAY));
			operationEnd.set(Calendar.MINUTE, dayCalendarEnd.get(Calendar.MINUTE));
			operationEnd.set(Calendar.SECOND, dayCalendarEnd.get(Calendar.SECOND));

			// the calendar to be compared
			Calendar now = Calendar.getInstance();

			// if the actual time is between the operation start and end times
			return now.getTime().after(operationStart.getTime()) && now.getTime().before(operationEnd.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Looks up the channel by the dailymotion id, and null is passed when videodailymotion is
	 * empty or null.
	 */
	public ChannelEnum getChannelEnum() {
		return ChannelEnum.getChannelByReference(getDailymotionId());
	}

	/**
	 * Returns the last "/"-separated segment, so "video/x7abc" gives "x7abc", and a value without
	 * "/" is returned whole.
	 */
	private String getDailymotionId() {
		String videoDailyMotion = getVideodailymotion();

		if (videoDailyMotion != null && !videoDailyMotion.isEmpty()) {
			String splits[] = videoDailyMotion.split("/");
			return splits[splits.length - 1];
		}

		return null;
	}

	/**
	 * Uses the same last-segment rule as getDailymotionId on youtubelive, so "live/abc" gives
	 * "abc", and it returns null when the field is empty or null.
	 */
	public String getYouTubeVideoId() {

		if (youtubelive != null && !youtubelive.isEmpty()) {
			String splits[] = youtubelive.split("/");
			return splits[splits.length - 1];
		}

		return null;
	}
}
