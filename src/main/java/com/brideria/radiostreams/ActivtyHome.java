/*
 * Runs the app's main screen: a three-tab bar that swaps fragments, a player strip with a
 * play/stop button, a banner ad and a now-playing area showing title, subtitle and cover. Playback
 * goes through the `radio` field, which `startPlaying(url, name)` replaces with a new `HTTPRadio`
 * for streams, or which `loadPlayList` fills from a JSON playlist when the station's `getTipo()`
 * is 2. The now-playing area is refreshed by `AtualizarInfoMusic`, which runs on create, on every
 * timer tick, on stream metadata changes and on tab clicks. Its background step writes the static
 * `titulo`, `subTitulo` and `urlImagem` fields and the `imageCapa` field, and `onPostExecute`
 * copies them to the views. `onResume` selects a tab, and the tab handler reads `myInfoRadio`
 * directly, so it must be set before the activity resumes. The refresh timer is started in
 * `onCreate` and `onRestart` and cancelled in `onStop`.
 */
package com.brideria.radiostreams;

import Base.ActivityBase;

import Bean.MP3Bean;
import Bean.RadioBean;

import Ultils.JSONManager;
import Ultils.ListaRadios;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvonex.jovempan.R;
import com.jalvonex.tools.superclass.AFTabBarItem;
import com.jalvonex.tools.superclass.AFTabBarView;
import com.jalvonex.tools.util.AFSharePreferenceUtility;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brideria.radiostreams.core.radio.HTTPRadio;
import com.brideria.radiostreams.core.radio.IcyMetadata;
import com.brideria.radiostreams.core.radio.Radio;
import com.brideria.radiostreams.fragments.FragmentTab1;
import com.brideria.radiostreams.fragments.FragmentTab2;
import com.brideria.radiostreams.fragments.FragmentTab3;
import com.brideria.radiostreams.fragments.FragmentTab4;
import com.brideria.radiostreams.fragments.FragmentWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as change listener on each Radio it creates, so metadata and state callbacks
 * arrive here.
 */
public class ActivtyHome extends ActivityBase implements
		AFTabBarItem.OnClickTabBarItemListener, Radio.RadioChangeListener {
	// Tab Bar Global
	public AFTabBarView mAfTabBarView;
	/**
	 * Written by the background refresh task and shown by its onPostExecute.
	 */
	public static String titulo, subTitulo;
	public static String urlImagem;
	private ImageView imgRadioIcon, imgCapaHome, imgPlayStop;
	private TextView txtTitulo, txtSubTitulo;
	private LinearLayout layoutPlayer, linearPlayStop, linearAdView;
	private LinearLayout.LayoutParams layoutParams;
	// Ad Mob
	private AdView adMob;
	// play list
	public Radio radio = null;
	private List<AFTabBarItem> tabItems = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Selected station; getTipo 2 plays a JSON playlist, 1 looks up song info from stream
	 * metadata, 0 uses the station's own info or a fixed feed.
	 */
	public static RadioBean myInfoRadio;
	public static List<MP3Bean> myCurrentPlayList;
	public static MP3Bean currentMP3Bean;
	/**
	 * Position of currentMP3Bean in myCurrentPlayList; reset to 0 on each playlist load.
	 */
	public static Integer currentPlaylistIndex;
	public static Integer countNext;
	/**
	 * When "1", the default tab with no saved preference is 2 instead of 0.
	 */
	public static String isGol;
	/**
	 * Previous state seen by radioStateChanged, used to detect the PLAYING-to-BUFFERING step that
	 * ends a playlist song.
	 */
	private Radio.RadioState lastRadioState;
	private Timer timer;
	private Bitmap imageCapa = null;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	private ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window flag is set before super.onCreate and setContentView.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// manter a tela ligada

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		FragmentWebView.isVisible = false;
		mAfTabBarView = (AFTabBarView) findViewById(R.id.tabView);
		// variaveis Global
		layoutPlayer = (LinearLayout) findViewById(R.id.layoutPlayer);
		linearAdView = (LinearLayout) findViewById(R.id.linearAdView);
		linearPlayStop = (LinearLayout) findViewById(R.id.linearPlayStop);
		imgPlayStop = (ImageView) findViewById(R.id.imgPlayStop);
		imgCapaHome = (ImageView) findViewById(R.id.imgCapaHome);
		imgRadioIcon = (ImageView) findViewById(R.id.imgRadioIcon);
		txtTitulo = (TextView) findViewById(R.id.txtTitulo);
		txtSubTitulo = (TextView) findViewById(R.id.txtSubTitulo);
		// Imagens no aparelho
		imageLoader = ImageLoader.getInstance();
		countNext = 0;
		// The loader must be initialised before displayImage is called in onClickTabBarItem.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(getApplicationContext()));
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		// Create
		myCurrentPlayList = new ArrayList<MP3Bean>();
		// First refresh; its background errors are swallowed, so it does not depend on the player
		// created on the next line.
		new AtualizarInfoMusic().execute();
		radio = new Radio();
		// Start/stop the "player"
		linearPlayStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "Play" argument is not read; the task toggles pause/play from the current
				// state.
				new PlayAndStop().execute("Play");
			}
		});
		mGaInstance = GoogleAnalytics
				.getInstance(ActivtyHome.this);
		// enviar GA
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");

		callAsynchronousTask();
	}

	public void closeMessage() {
		if (pd.isShowing())
			pd.dismiss();
	}

	public void callAsynchronousTask() {
		// Created on the main thread, so posted Runnables run there, where AsyncTask.execute must
		// be called.
		final Handler handler = new Handler();
		timer = new Timer();
		TimerTask doAsynchronousTask = new TimerTask() {

			@Override
			public void run() {
				handler.post(new Runnable() {

					@Override
					public void run() {

						try {
							new AtualizarInfoMusic().execute();

						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				});
			}
		};
		// Zero delay and a 10000 ms period: the first tick fires at once, then one refresh every
		// 10 seconds.
		timer.schedule(doAsynchronousTask, 0, 10000);
	}

	/**
	 * Only resumes a paused player; a stopped or playing one is left alone.
	 */
	public void startPlaying() {
		// Verificar se a musica ja ta tocando
		try {
			if (this.radio.isPaused()) {
				this.radio.play();
				this.radio.setRadioChangeListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showMessage(String message) {
		pd = new ProgressDialog(this);
		pd.setMessage(message);
		pd.setCancelable(false);
		pd.show();
	}

	/**
	 * Resets the now-playing area on the UI thread, pauses the current player, then either opens
	 * the stream URL or treats it as a playlist address.
	 */
	public void startPlaying(String url, String radioName) {

		try {

			runOnUiThread(new Runnable() {
				public void run() {
					imageCapa = null;
					txtTitulo.setText(myInfoRadio.getTitle());
					txtSubTitulo.setText("");
					imgCapaHome.setImageResource(R.drawable.jpfm);
				}
			});

			// Analytics event uses the station name as both action and label.
			mGaTracker.sendEvent("Rádios", radioName, radioName, 0L);
			if (radio.isPlaying())
				radio.pause();
			// Para radios playlist nao precisa criar uma instância do player
			if (myInfoRadio.getTipo() != 2) {
				radio = null;
				radio = new HTTPRadio(new URI(url));
				radio.setRadioChangeListener(this);
				radio.play();

			} else {
				// Executar playlist
				Log.i("JovemPanFM", "É playlist");
				loadPlayList(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects an object with an "acervos" array; each entry's id, nome, grupo and music_url become
	 * an MP3Bean. An empty array starts nothing, leaving the old paused player in place; on a
	 * parse error the list may be partly filled.
	 */
	private void loadPlayList(String playlistURL) {
		try {
			myCurrentPlayList.clear();
			currentPlaylistIndex = 0;
			String json = JSONManager.execute(playlistURL);
			JSONArray jsonAcervo = new JSONObject(json).getJSONArray("acervos");
			// loop
			for (int i = 0; i < jsonAcervo.length(); i++) {
				JSONObject music = jsonAcervo.getJSONObject(i);
				myCurrentPlayList
						.add(new MP3Bean(music.getString("id"), music
								.getString("nome"), music.getString("grupo"),
								music.getString("music_url"), "", ""));
			}
			// Play Lista
			if (myCurrentPlayList.size() > 0) {
				currentMP3Bean = myCurrentPlayList.get(0);
				radio = null;
				radio = new HTTPRadio(new URI(currentMP3Bean.getMusic_url()));
				radio.setRadioChangeListener(this);
				radio.play();

			}

		} catch (URISyntaxException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void pausePlaying() {
		// Reached only when playing, so pausing twice is avoided.
		if (this.radio.isPlaying()) {
			this.radio.pause();
		}
	}

	public Boolean isPlayRadio() {
		return this.radio.isPlaying();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cria o adView
		// Adicionar no onResume()
		if (ListaRadios.mediation_enabled == 1) {
			linearAdView.removeAllViews();
			adMob = new AdView(this);
			adMob.setAdUnitId(ListaRadios.key_AdMob);
			adMob.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
			// Adicionar a view no linear layout
			linearAdView.addView(adMob);
			AdRequest adRequest = new AdRequest.Builder().build();
			// Iniciar a solicitação do anúncio.
			adMob.loadAd(adRequest);
		}
		// Load Tab Bar
		if (tabItems == null) {
			tabItems = new ArrayList<AFTabBarItem>();
			tabItems.add(new AFTabBarItem(0, "No Ar", R.drawable.ico_noar,this));
			tabItems.add(new AFTabBarItem(1, "Rádios",
					R.drawable.ico_estacoes, this));
			tabItems.add(new AFTabBarItem(2, "Noticias",
					R.drawable.ico_noticias, this));
			int currentTab = 0;
			// Default tab comes from the saved "currentTab" preference; if none is saved, it is 2
			// when isGol is "1" and 0 otherwise.
			if (isGol != null) {
				if (isGol.equals("1"))
					currentTab = AFSharePreferenceUtility
							.getIntSharedPreferences(
									ActivtyHome.this,
									"currentTab", 2);
				else
					currentTab = AFSharePreferenceUtility
							.getIntSharedPreferences(
									ActivtyHome.this,
									"currentTab", 0);
			} else
				currentTab = AFSharePreferenceUtility
						.getIntSharedPreferences(ActivtyHome.this,
								"currentTab", 0);

			mAfTabBarView.setTabItems(tabItems, currentTab);

			// Calls the tab handler directly, so the first fragment, player height and now-playing
			// info are set up without a user click.
			onClickTabBarItem(tabItems.get(currentTab));
		}
		if (adMob != null)
			adMob.resume();
	}

	@Override
	protected void onRestart() {
		// onStop cancelled the previous Timer, which cannot be rescheduled, so a new one is
		// created.
		callAsynchronousTask();
		super.onRestart();
	}

	@Override
	public void onPause() {
		if (adMob != null)
			adMob.pause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Stops the periodic refresh while the activity is not visible.
		timer.cancel();
		super.onStop();
	}

	/**
	 * Clears the back stack, collapses the player strip to zero height and shows the given URL in
	 * a web view fragment under the "currentTab" tag.
	 */
	public void onClickNews(String url) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// With a null name, POP_BACK_STACK_INCLUSIVE clears the whole back stack.
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0);
		layoutPlayer.setLayoutParams(layoutParams);
		FragmentWebView tabWeb = new FragmentWebView();
		mTitle.setText("Notícias");
		Bundle b = new Bundle();
		b.putString("url", url);
		tabWeb.setArguments(b);
		fragmentTransaction.replace(R.id.fragmentContent, tabWeb, "currentTab");
		fragmentTransaction.commit();
	}

	@Override
	protected void onDestroy() {
		// Only a playing player is paused and dropped.
		if (radio != null && radio.isPlaying()) {
			radio.pause();
			radio = null;
		}
		// Safe
		isGol = "10";
		super.onDestroy();
	}

	/**
	 * Blocking HTTP download decoded into a Bitmap; returns null on IOException or when decoding
	 * fails. Called from doInBackground.
	 */
	public Bitmap getBitmapFromURL(String src) {

		Bitmap myBitmap = null;
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			myBitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return myBitmap;
	}

	@Override
	public void radioMetadataChanged(IcyMetadata metadata) {
		try {
			// Takes the artist from before the first '-' and the song from the second segment, cut
			// at the first '['. Example: "Artist - Song [live]" gives "Artist" and "Song"; "A - B
			// - C" gives "A" and "B". Without a '-', separated[1] throws and the exception is
			// logged.
			String[] separated = metadata.radioTitle.split("-");
			separated.toString();
			String musica = "";
			for (int i = 0; i < separated[1].length(); i++) {
				if (separated[1].charAt(i) != '[')
					musica += separated[1].charAt(i);
				else
					break;
			}
			musica.toString();

			// Artist and song become args[0] and args[1], which only the tipo 1 branch reads.
			new AtualizarInfoMusic().execute(separated[0].trim(),
					musica.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void radioStateChanged(Radio.RadioState state) {
		Log.i("JovemPanFM", "radioStateChanged to " + state.name());
		// For playlists, a switch from PLAYING to BUFFERING is taken as the end of a song. The
		// next entry is opened on a new HTTPRadio. After the last entry, nothing more is started.
		if (myInfoRadio.getTipo() == 2) {
			if (Radio.RadioState.RADIO_STATE_PLAYING.equals(lastRadioState)) {
				if (state.equals(Radio.RadioState.RADIO_STATE_BUFFERING)) {
					Log.i("JovemPanFM", "Stoped .. now let's play a new music");
					if ((currentPlaylistIndex + 1) < myCurrentPlayList.size()) {

						currentPlaylistIndex = currentPlaylistIndex + 1;
						currentMP3Bean = myCurrentPlayList
								.get(currentPlaylistIndex);
						try {
							radio.pause();
							radio = new HTTPRadio(new URI(currentMP3Bean
									.getMusic_url()));
							radio.setRadioChangeListener(this);
							radio.play();
						} catch (ProtocolException e) {
							e.printStackTrace();
						} catch (URISyntaxException e) {
							e.printStackTrace();
						}

					}
				}
			}
		}

		// Recorded after handling, so the next call compares against this state.
		lastRadioState = state;
	}

	@Override
	public void onBackPressed() {
		// While FragmentTab4 is on screen, back goes to the default handling without stopping the
		// timer.
		if (FragmentTab4.isOnFragments4) {
			super.onBackPressed();
		} else {
			if (FragmentWebView.isVisible != true) {
				timer.cancel();
				super.onBackPressed();
			} else {
				// With the news web view visible, back returns to the news tab instead of leaving.
				mAfTabBarView.clickOnTab(2);
			}
		}

	}

	/**
	 * Converts density-independent pixels to pixels; for example, 60 dp at density 2.0 gives 120
	 * px.
	 */
	public float dipToPixels(Context context, float dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
				metrics);
	}

	// Tab Bar Imp
	@Override
	public void onClickTabBarItem(AFTabBarItem item) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Remove a pilha anterior no back pressed
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		// Tab 0 collapses the player strip to zero height; tabs 1 and 2 give it 60 dp.
		switch (item.id) {
		case 0:
			layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0);
			layoutPlayer.setLayoutParams(layoutParams);
			FragmentTab1 tab1 = new FragmentTab1();
			mTitle.setText("No Ar");
			fragmentTransaction.replace(R.id.fragmentContent, tab1,
					"currentTab");
			break;
		case 1:
			mTitle.setText("Rádios");
			layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int) dipToPixels(getApplicationContext(), 60f));
			layoutPlayer.setLayoutParams(layoutParams);
			FragmentTab2 tab2 = new FragmentTab2();
			fragmentTransaction.replace(R.id.fragmentContent, tab2,
					"currentTab");
			break;
		case 2:
			mTitle.setText("Noticias");
			layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int) dipToPixels(getApplicationContext(), 60f));
			layoutPlayer.setLayoutParams(layoutParams);
			FragmentTab3 tab3 = new FragmentTab3();
			fragmentTransaction.replace(R.id.fragmentContent, tab3,
					"currentTab");
			break;
		}

		// Syncs the play/pause icon with the player; radio is created in onCreate before any tab
		// is shown.
		if (radio.isPlaying()) {
			imgPlayStop.setImageResource(R.drawable.controls_pause);
		} else {
			imgPlayStop.setImageResource(R.drawable.controls_play);
		}

		// The "" argument is not used by the tipo 0 branch.
		if (myInfoRadio.getTipo() == 0)
			new AtualizarInfoMusic().execute("");

		imageLoader.displayImage(myInfoRadio.getIcon_url(), imgRadioIcon,
				options);

		// Committed after the icon, refresh and station icon are set, so the fragment swap happens
		// last.
		fragmentTransaction.commit();

	}

	class AtualizarInfoMusic extends AsyncTask<String, Void, String> {

		// Loads the current song title, subtitle and cover for the selected station type
		@Override
		protected String doInBackground(String... args) {
			// Every failure is caught, so a refresh never crashes; fields keep their earlier
			// values for whatever was not reached.
			try {
				// The metadata lookup needs both artist (args[0]) and song (args[1]).
				if (myInfoRadio.getTipo() == 1 && args.length > 0) {
					try {
						String url = "http://api.radio.example/index.php/api/get_itunes_song?t="
								+ URLEncoder.encode(args[0], "UTF-8") + "&e="
								+ URLEncoder.encode(args[1], "UTF-8");

						String json = JSONManager.execute(url);

						JSONObject result = new JSONObject(json)
								.getJSONObject("data");
						if (result != null) {
							titulo = result.getString("title");
							subTitulo = result.getString("extras");
							// The cover is downloaded again only when the title differs from the
							// one on screen.
							if (!titulo.equals(txtTitulo.getText().toString())) {
								// A missing "artwork_url" falls back to the station artwork.
								try {
									urlImagem = result.getString("artwork_url");
								} catch (Exception e) {
									urlImagem = myInfoRadio.getArtwork_url();
									imageCapa = null;
								}

								imageCapa = getBitmapFromURL(urlImagem);
								mGaTracker.sendEvent("Programação", titulo,
										subTitulo, 0L);
							}

						}
					} catch (Exception e) {
						// If the lookup fails, the raw artist and song from the metadata are shown
						// with the station artwork.
						titulo = args[0];
						subTitulo = args[1];
						urlImagem = myInfoRadio.getArtwork_url();
						imageCapa = getBitmapFromURL(urlImagem);
					}

				} else if (myInfoRadio.getTipo() == 0) {

					// Only a station whose lowercased title matches this fixed name reads the
					// now-playing feed; other tipo 0 stations show their own title.
					if (myInfoRadio.getTitle().toString().toLowerCase()
							.equals("jovem pan fm")) {

						String url = "http://cdn.radio.example/get_fm_playlist.json";

						String json = JSONManager.execute(url);
						JSONObject result = new JSONObject(json)
								.getJSONObject("data");
						if (result != null) {
							titulo = result.getString("title");
							subTitulo = result.getString("extras");
							if (!titulo.equals(txtTitulo.getText().toString())) {
								try {
									urlImagem = result.getString("artwork_url");
								} catch (Exception e) {
									urlImagem = myInfoRadio.getArtwork_url();
									imageCapa = null;
								}

								imageCapa = getBitmapFromURL(urlImagem);
							}

						}
						mGaTracker.sendEvent("Programação", titulo, subTitulo,
								0L);
					} else {

						// Plain stations show the station title, an empty subtitle and the station
						// artwork.
						titulo = myInfoRadio.getTitle();
						subTitulo = "";
						try {
							if (!titulo.equals(txtTitulo.getText().toString())) {
								urlImagem = myInfoRadio.getArtwork_url();
								imageCapa = getBitmapFromURL(urlImagem);
								mGaTracker.sendEvent("Programação", titulo,
										subTitulo, 0L);
							}

						} catch (Exception e) {
							imageCapa = null;
						}

					}

				}
				// Caso for playlist
				else if (myInfoRadio.getTipo() == 2) {
					// Looks up the current playlist entry by its grupo and nome; on failure those
					// two values are shown with the station artwork.
					try {
						String url = "http://api.radio.example/index.php/api/get_itunes_song?t="
								+ URLEncoder.encode(currentMP3Bean.getGrupo(),
										"UTF-8")
								+ "&e="
								+ URLEncoder.encode(currentMP3Bean.getNome(),
										"UTF-8");

						String json = JSONManager.execute(url);

						JSONObject result = new JSONObject(json)
								.getJSONObject("data");
						if (result != null) {
							titulo = result.getString("title");
							subTitulo = result.getString("extras");
							if (!titulo.equals(txtTitulo.getText().toString())) {
								try {
									urlImagem = result.getString("artwork_url");
								} catch (Exception e) {
									urlImagem = myInfoRadio.getArtwork_url();
									imageCapa = null;
								}

								imageCapa = getBitmapFromURL(urlImagem);
								mGaTracker.sendEvent("Programação", titulo,
										subTitulo, 0L);
							}

						}
					} catch (Exception e) {
						titulo = currentMP3Bean.getGrupo();
						subTitulo = currentMP3Bean.getNome();
						urlImagem = myInfoRadio.getArtwork_url();
						imageCapa = getBitmapFromURL(urlImagem);
					}

				}
			} catch (Exception e) {
			}

			return null;

		}

		/**
		 * Runs on the UI thread; with no cover bitmap, the default drawable is shown.
		 */
		protected void onPostExecute(String feed) {

			txtTitulo.setText(titulo);
			txtSubTitulo.setText(subTitulo);
			if (imageCapa != null)
				imgCapaHome.setImageBitmap(imageCapa);
			else
				imgCapaHome.setImageResource(R.drawable.jpfm);

		}
	}

	/**
	 * Shows a blocking progress dialog, toggles the player off the UI thread, then updates the
	 * icon and dismisses the dialog.
	 */
	class PlayAndStop extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			showMessage("Carregando aguarde.....");
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... args) {
			try {
				// Errors are ignored; onPostExecute sets the icon from whatever state results.
				if (radio.isPlaying()) {
					radio.pause();
				} else {
					radio.play();
				}

			} catch (Exception e) {
			}

			return null;
		}

		protected void onPostExecute(String feed) {

			if (radio.isPlaying()) {
				imgPlayStop.setImageResource(R.drawable.controls_pause);
			} else {
				imgPlayStop.setImageResource(R.drawable.controls_play);
			}
			closeMessage();
		}
	}

}
