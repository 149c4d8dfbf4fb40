/*
 * Describes one weekly broadcast slot read through Gson: start and end times as HH:mm:ss strings
 * plus one int flag per weekday, where only the value 1 counts as on. isLive checks the slot
 * against the clock in two steps: first today's weekday flag, then whether the present instant
 * lies between start and end placed on today's date in GMT-03:00. getFormattedDate turns the same
 * fields into a display line of day abbreviations followed by the hour range.
 */
package com.jalvonex.jovempan.data.network.model;

import android.content.Context;

import com.jalvonex.jovempan.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ScheduleModel implements Serializable {

    @Expose
    @SerializedName("inicio")
    private String start;


    @Expose
    @SerializedName("fim")
    private String end;


    /**
     * Each weekday flag reads as on only when it equals 1; 0 or any other number makes its is...
     * getter return false.
     */
    @Expose
    @SerializedName("segunda")
    private int monday;


    @Expose
    @SerializedName("terca")
    private int tuesday;


    @Expose
    @SerializedName("quarta")
    private int wednesday;


    @Expose
    @SerializedName("quinta")
    private int thursday;


    @Expose
    @SerializedName("sexta")
    private int friday;


    @Expose
    @SerializedName("sabado")
    private int saturday;


    @Expose
    @SerializedName("domingo")
    private int sunday;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public boolean isMonday() {
        return monday == 1;
    }

    public boolean isTuesday() {
        return tuesday == 1;
    }

    public boolean isWednesday() {
        return wednesday == 1;
    }

    public boolean isThursday() {
        return thursday == 1;
    }

    public boolean isFriday() {
        return friday == 1;
    }

    public boolean isSaturday() {
        return saturday == 1;
    }

    public boolean isSunday() {
        return sunday == 1;
    }

    /**
     * The && short-circuits, so the time window is parsed only when today's flag is set.
     */
    public boolean isLive() {
        if (isSameDay() && inCurrentTime()) {
            return true;
        }

        return false;
    }

    private boolean isSameDay() {
        Calendar cal = Calendar.getInstance();
        // The weekday comes from the device's default time zone.
        int day = cal.get(Calendar.DAY_OF_WEEK);

        switch (day) {
            case Calendar.SUNDAY:
                return isSunday();
            case Calendar.MONDAY:
                return isMonday();
            case Calendar.TUESDAY:
                return isTuesday();
            case Calendar.WEDNESDAY:
                return isWednesday();
            case Calendar.THURSDAY:
                return isThursday();
            case Calendar.FRIDAY:
                return isFriday();
            case Calendar.SATURDAY:
                return isSaturday();
        }

        return false;
    }

    private boolean inCurrentTime() {
        //PEGAR A HORA ATUAL E SETAR CONFORME o HORARIO DO START E DO END
        if (start == null || start.isEmpty()) {
            return false;
        }

        if (end == null || end.isEmpty()) {
            return false;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT-03:00"));

        try {
            // Parsing a time-only pattern gives that time on 1 January 1970, so the hour, minute
            // and second are copied below onto today's date before comparing.
            Date dateStart = sdf.parse(start);
            Date dateEnd = sdf.parse(end);

            Calendar cStart = Calendar.getInstance(TimeZone.getTimeZone("GMT-03:00"));
            cStart.setTime(dateStart);

            Calendar cEnd = Calendar.getInstance(TimeZone.getTimeZone("GMT-03:00"));
            cEnd.setTime(dateEnd);

            // getInstance starts at the current instant, so replacing hour, minute and second
            // keeps today's date in GMT-03:00; for example, start 06:00:00 becomes today at
            // 06:00:00 GMT-03:00.
            Calendar calendarStart = Calendar.getInstance(TimeZone.getTimeZone("GMT-03:00"));
            calendarStart.set(Calendar.HOUR_OF_DAY, cStart.get(Calendar.HOUR_OF_DAY));
            calendarStart.set(Calendar.MINUTE, cStart.get(Calendar.MINUTE));
            calendarStart.set(Calendar.SECOND, cStart.get(Calendar.SECOND));

            Calendar calendarEnd = Calendar.getInstance(TimeZone.getTimeZone("GMT-03:00"));
            calendarEnd.set(Calendar.HOUR_OF_DAY, cEnd.get(Calendar.HOUR_OF_DAY));
            calendarEnd.set(Calendar.MINUTE, cEnd.get(Calendar.MINUTE));
            calendarEnd.set(Calendar.SECOND, cEnd.get(Calendar.SECOND));

            // Date comparison works on absolute instants, so the default zone of now does not
            // matter. Both bounds are exclusive: with 06:00:00 to 09:00:00, 07:30 gives true and
            // 10:00 gives false.
            Calendar now = Calendar.getInstance();

            return now.getTime().after(calendarStart.getTime())
                    && now.getTime().before(calendarEnd.getTime());
        } catch (ParseException e) {
            // A malformed time such as "6h" is logged and the slot is treated as not live.
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Days are always listed from Monday to Sunday, joined by " | ", then " - " and the hours. For
     * example, Monday and Wednesday with 06:00:00 to 09:00:00 give "<mon> | <wed> - 06h00- 09h00",
     * where the abbreviations come from string resources.
     */
    public String getFormattedDate(Context context){
        StringBuilder stringBuilder = new StringBuilder();
        List<String> daysOfWeek = new ArrayList<>();

        if (isMonday()) daysOfWeek.add(context.getString(R.string.monday_abbr));
        if (isTuesday()) daysOfWeek.add(context.getString(R.string.tuesday_abbr));
        if (isWednesday()) daysOfWeek.add(context.getString(R.string.wednesday_abbr));
        if (isThursday()) daysOfWeek.add(context.getString(R.string.thursday_abbr));
        if (isFriday()) daysOfWeek.add(context.getString(R.string.friday_abbr));
        if (isSaturday()) daysOfWeek.add(context.getString(R.string.saturday_abbr));
        if (isSunday()) daysOfWeek.add(context.getString(R.string.sunday_abbr));

        for (int i = 0; i < daysOfWeek.size(); i++) {
            stringBuilder.append(daysOfWeek.get(i));
            if (i < daysOfWeek.size() - 1)
                stringBuilder.append(" | ");
        }

        // The separator is added only when at least one day was listed, so a slot with no days
        // starts directly with the hours.
        if(!stringBuilder.toString().isEmpty()){
            stringBuilder.append(" - ");
        }

        // Parsing and formatting both use the default time zone, so the hours appear as written in
        // the data.
        SimpleDateFormat ft = new SimpleDateFormat("HH:mm:ss");

        try {
            // Both times are parsed before anything is appended, so one bad value drops the whole
            // hour range rather than leaving half of it.
            Date startDate = ft.parse(start);
            Date endDate = ft.parse(end);

            // The quoted 'h' is a literal, so 06:00:00 formats as 06h00.
            SimpleDateFormat ft2 = new SimpleDateFormat("HH'h'mm");

            stringBuilder.append(ft2.format(startDate));
            stringBuilder.append("- ");
            stringBuilder.append(ft2.format(endDate));
        } catch (ParseException | NullPointerException e) {
            // A missing or unreadable start or end leaves the hours out.
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

}
