/*
 * Provides the "No Ar" (on air) tab. It shows the current station, held in
 * ActivtyHome.myInfoRadio, and the now-playing cover and titles from ActivtyHome's static fields.
 * It also handles play and pause, sharing, a song-request email, live video and playlist
 * next/previous. State is shared through static fields of ActivtyHome (radio, myCurrentPlayList,
 * currentPlaylistIndex, countNext, urlImagem, titulo, subTitulo). onResume wires the listeners,
 * sets button visibility from the station, may start playback through PlayAndStop, and starts two
 * timers that onPause cancels. Every playback command runs in PlayAndStop, off the UI thread.
 */
package com.brideria.radiostreams.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvonex.jovempan.R;
import com.jalvonex.tools.superclass.AFFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.brideria.radiostreams.ActivtyHome;
import com.brideria.radiostreams.core.radio.HTTPRadio;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentTab1 extends AFFragment implements View.OnClickListener{

	private ImageView imageButton,imgCapa,imgShare,imgEmail,imgIconRadio,imgPlayAoVivo; 
	private TextView txtTitulo,txtNomeRadio,txtSubTitulo;
	
	private ImageLoader imageLoader;
	private com.nostra13.universalimageloader.core.DisplayImageOptions options;
	private View mView;
	
	private Timer timer, timerVideo;
	
	private LinearLayout linearPlayStop;
	
	/**
	 * When true, onResume starts myInfoRadio's stream even if the player is paused, then clears
	 * the flag.
	 */
	public static boolean playNewRadio = false;
	
	// Playlist control buttons
	public ImageView imgPlayNext;
	public ImageView imgPlayPrevious;
	public ImageView imgPlayOptions;
										/* MAX ADVANCES/RETROGRESSIONS */
	private static Integer MAX_NEXT = 5;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragmenttab1, container, false);
		
        imageLoader = ImageLoader.getInstance();
		// The loader is a singleton, set up with a default configuration each time the view is
		// created.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		
        // Caching in memory and on disk lets the 10-second refresh redisplay the same cover
        // without fetching it again.
        options = new DisplayImageOptions.Builder()
    		.cacheInMemory(true)
    		.cacheOnDisc(true)
    		.bitmapConfig(Bitmap.Config.ARGB_8888)
    		.build();
        
		imageButton = (ImageView)mView.findViewById(R.id.imgPlayStop);
		imgCapa = (ImageView)mView.findViewById(R.id.imgCapaMusica);
		txtTitulo = (TextView)mView.findViewById(R.id.txtTitulo);
		txtNomeRadio = (TextView)mView.findViewById(R.id.txtNomeRadio);
		imgPlayAoVivo = (ImageView)mView.findViewById(R.id.imgPlayAoVivo);
		txtSubTitulo = (TextView)mView.findViewById(R.id.txtSubTitulo);
		imgEmail = (ImageView)mView.findViewById(R.id.imgEmail);
		imgShare = (ImageView)mView.findViewById(R.id.imgShare);
		imgIconRadio = (ImageView)mView.findViewById(R.id.imgIconRadio);
		linearPlayStop = (LinearLayout) mView.findViewById(R.id.linearPlayStop);
		// initialize next playlist track button
		imgPlayNext = (ImageView) mView.findViewById(R.id.imgPlaylistNext);
		imgPlayNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {   
            	// With MAX_NEXT at 5, countNext can run from 0 to 3, so four advances are allowed.
            	// With countNext at 3, 3 + 1 = 4 < 5 passes; at 4, 5 < 5 fails and the toast is
            	// shown. onResume resets the count.
            	if ((ActivtyHome.countNext + 1) < MAX_NEXT) {
            		/**
            		  * Se a lista de reprodução atual possui um próximo unidade
            		  * então vá para ela
            		  */
            		if ((ActivtyHome.currentPlaylistIndex + 1) < ActivtyHome.myCurrentPlayList.size()) {
            			
	            		// The index is moved before the get, so the new position is played. With
	            		// index 2 in a list of 4, track 3 plays. At index 3 the outer check (4 <
	            		// 4) fails and nothing happens. If the URI cannot be parsed, the index and
	            		// currentMP3Bean stay moved while the old player is left in place.
	            		try {
	            			/**
	    					 * Altera a próxima música da lista a ser reproduzida e incrementa seu valor
	    					 * afim de salvar a posição atual
	    					 */
	        				ActivtyHome.currentPlaylistIndex += 1;
	        				ActivtyHome.currentMP3Bean = ActivtyHome.myCurrentPlayList.get(ActivtyHome.currentPlaylistIndex);
	            			
	            			// The old player is paused before the shared field is replaced with a
	            			// new HTTPRadio, which reports back to the activity as its change
	            			// listener.
	            			if (((ActivtyHome) getActivity()).radio.isPlaying()) {
	            				((ActivtyHome) getActivity()).radio.pause();
	            			}

	            			((ActivtyHome) getActivity()).radio = new HTTPRadio(new URI(ActivtyHome.currentMP3Bean.getMusic_url()));
	            			((ActivtyHome) getActivity()).radio.setRadioChangeListener((ActivtyHome) getActivity());
	            			((ActivtyHome) getActivity()).radio.play();
	            			
	            		} catch (ProtocolException e) {
	    					e.printStackTrace();
	    				} catch (URISyntaxException e) {
	    					e.printStackTrace();
	    				}
	            		// Counted only when a next track existed, so a click at the end of the
	            		// list uses no advance.
	            		ActivtyHome.countNext++;
            		}
            	} else {
            		((ActivtyHome) getActivity()).showToast("O limíte de avanços/retrocessos de música de uma playlist por hora foi alcançado.");    	    	
            	}
            }
        });
		
		// initialize previous playlist track button
		imgPlayPrevious = (ImageView) mView.findViewById(R.id.imgPlaylistPrevious);
		imgPlayPrevious.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {   
            	/**
          		  * Se o index da lista de reprodução atual for maior ou igual a um
          		  * então volte uma unidade
          		  */
          		if ((ActivtyHome.currentPlaylistIndex - 1) >= 0) {
            		// Going back has no counter limit. At index 0 the check (-1 >= 0) fails and
            		// nothing happens.
            		try {
                			/**
            				 * Altera a próxima música da lista a ser reproduzida e decrementa seu valor
            				 * afim de salvar a posição atual
            				 */
            				ActivtyHome.currentPlaylistIndex -= 1;
            				ActivtyHome.currentMP3Bean = ActivtyHome.myCurrentPlayList.get(ActivtyHome.currentPlaylistIndex);

            				if(((ActivtyHome) getActivity()).radio.isPlaying()) {
            					((ActivtyHome) getActivity()).radio.pause();
            				}

            				((ActivtyHome) getActivity()).radio = new HTTPRadio(new URI(ActivtyHome.currentMP3Bean.getMusic_url()));
            				((ActivtyHome) getActivity()).radio.setRadioChangeListener((ActivtyHome) getActivity());
            				((ActivtyHome) getActivity()).radio.play();

          		    	} catch (ProtocolException e) {
                			e.printStackTrace();
                		} catch (URISyntaxException e) {
                			e.printStackTrace();
                		}
          		    }
            }
        });
		
		
		imgPlayOptions = (ImageView) mView.findViewById(R.id.imgPlaylistOptions);
		imgPlayOptions.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {   
            }
        });
		
		return mView;
	}
	
	@Override
	public void onStart() {
		// Sends a screen view named "No Ar" each time the fragment becomes visible.
		GoogleAnalytics.getInstance(getActivity()).getTracker("UA-00000000-0").sendView("No Ar");
		super.onStart();
	}
	
	@Override
	public void onStop() {
		EasyTracker.getInstance().activityStop(getActivity());
		super.onStop();
	}
	
	/**
	 * Set in onResume from the station's stream type; the video timer reads it to show or hide the
	 * live button.
	 */
	private boolean isVideoEnable = false; 

	@Override
	public void onResume() {
		
		// Resetting here allows four more playlist advances after each resume.
		ActivtyHome.countNext = 0; // reset the next playlist track counter
		
		imgEmail.setOnClickListener(this);
		imgShare.setOnClickListener(this);
		linearPlayStop.setOnClickListener(this);
		imgPlayAoVivo.setOnClickListener(this);
				
		// Google Play Services
		int test = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		// When services are unavailable, the platform's error dialog is shown with request code
		// 122.
		if (test != ConnectionResult.SUCCESS) {
			GooglePlayServicesUtil.getErrorDialog(test, getActivity(), 122).show();
		}
		
		((ActivtyHome) getActivity()).mTitle.setText("No Ar");
		
		// Tipo 2 marks playlist entries loaded by Splash, the only kind that has next/previous
		// buttons.
		if(ActivtyHome.myInfoRadio.getTipo() == 2) {
			imgPlayNext.setVisibility(View.VISIBLE);
    		imgPlayPrevious.setVisibility(View.VISIBLE);
		} else {
			imgPlayNext.setVisibility(View.GONE);
    		imgPlayPrevious.setVisibility(View.GONE);
		}
		
		// stream type 3 has a live video stream
		if (ActivtyHome.myInfoRadio.getStream_type().equals("3")) {
            // Stream type 3 entries had their URLs swapped by Splash, so stream_url2 holds the
            // video link used by PlayVideo.
            isVideoEnable = true;
            
            ((ActivtyHome) getActivity()).mTitle.setText("No Ar: " + ActivtyHome.myInfoRadio.getTitle());			
		} else {
			isVideoEnable = false;
		}
		
		if (isVideoEnable) {
			imgPlayAoVivo.setVisibility(View.VISIBLE);
		} else {
			imgPlayAoVivo.setVisibility(View.INVISIBLE);
		} 
		
		try {
			// When nothing is playing, a paused player keeps the play icon unless playNewRadio
			// asks for a fresh start; otherwise "p" starts myInfoRadio's stream. In both cases the
			// station's title and images are shown. Any exception, such as a missing player, falls
			// back to the play icon.
			if (!((ActivtyHome) getActivity()).isPlayRadio()) {				
				if (((ActivtyHome) getActivity()).radio.isPaused() && !playNewRadio) {
					imageButton.setImageResource(R.drawable.controls_play);
				}else{
					playNewRadio = false;
		  	        new PlayAndStop().execute("p");
				}
				
				// Atualizar dados mesmo que a rádio esteja em pausa
				txtTitulo.setText(ActivtyHome.myInfoRadio.getTitle());
				txtNomeRadio.setText(ActivtyHome.myInfoRadio.getTitle());
				txtSubTitulo.setText("");
				((ActivtyHome) getActivity()).mTitle.setText("No Ar: " + ActivtyHome.myInfoRadio.getTitle());
				imageLoader.displayImage(ActivtyHome.myInfoRadio.getIcon_url(), imgIconRadio, options);
	    		imageLoader.displayImage(ActivtyHome.myInfoRadio.getArtwork_url(), imgCapa, options);
			}else{ 
				txtTitulo.setText(ActivtyHome.myInfoRadio.getTitle());
				txtNomeRadio.setText(ActivtyHome.myInfoRadio.getTitle());
				txtSubTitulo.setText("");
				((ActivtyHome) getActivity()).mTitle.setText("No Ar: " + ActivtyHome.myInfoRadio.getTitle());
				imageLoader.displayImage(ActivtyHome.myInfoRadio.getIcon_url(), imgIconRadio, options);
	    		imageLoader.displayImage(ActivtyHome.myInfoRadio.getArtwork_url(), imgCapa, options);
			}
		} catch (Exception e) {
			imageButton.setImageResource(R.drawable.controls_play);
		}
		
		// Runs after the branch above, so the now-playing cover and titles replace the station
		// title and artwork just set.
		imageLoader.displayImage(ActivtyHome.urlImagem, imgCapa, options);
		txtTitulo.setText(ActivtyHome.titulo);
		txtSubTitulo.setText(ActivtyHome.subTitulo);
		
		// New timers are created on every resume; onPause cancels both, so these two calls must
		// stay here.
		callAsynchronousTask();
		callVideoEnable();
		super.onResume();
	}
	
	/**
	 * Cancels both timers; onResume starts them again.
	 */
	@Override
	public void onPause() {
		// A cancelled Timer cannot be reused, which is why onResume builds new ones.
		timer.cancel();
		timerVideo.cancel();
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		((ActivtyHome) getActivity()).closeMessage();
		super.onDestroyView();				
	}
	
	/**
	 * Runs a playback command off the UI thread. "p" starts myInfoRadio's stream, "s" pauses, and
	 * "p2" calls startPlaying() with no arguments. Any other string does nothing. An exception
	 * shows a toast and sets the button back to the player's state.
	 */
	class PlayAndStop extends AsyncTask<String, Void, String> {
	    
		  @Override
		protected void onPreExecute() {
			((ActivtyHome) getActivity()).showMessage("Carregando aguarde.....");
			super.onPreExecute();
		}
	  
		  @Override
		  protected String doInBackground(String... urls) {
			  try{
                  if ( urls[0].equals("p") ) { 
                	  ((ActivtyHome) getActivity()).startPlaying(ActivtyHome.myInfoRadio.getStream_url() , ActivtyHome.myInfoRadio.getTitle());
                	  
                  }else if(urls[0].equals("s")){
                	  ((ActivtyHome) getActivity()).pausePlaying();
                  }else if(urls[0].equals("p2")){
                	  ((ActivtyHome) getActivity()).startPlaying();
                  }

		    } catch (Exception e) {
		    	// The exception text tells onPostExecute that the command failed; null means
		    	// success.
		    	return e.toString();
			}
			  return null;
		  }
		  
		  @Override
		  protected void onPostExecute(String feed) {
				// getActivity returns null if the fragment was detached while the task ran, so the
				// UI is left alone.
				if(getActivity()!=null){
					((ActivtyHome) getActivity()).closeMessage();
					if (feed != null) {
						((ActivtyHome) getActivity()).showToast("Ocorreu um erro. Tente novamente mais tarde");
						// After a failure the icon is set from the player's real state, undoing
						// the optimistic change made in onClick.
						imageButton.setImageResource(((ActivtyHome) getActivity()).isPlayRadio() ? R.drawable.controls_pause : R.drawable.controls_play);
					}
				}
		  }
	}
	
	/**
	 * Does nothing in the background; onPostExecute applies isVideoEnable to the live button on
	 * the UI thread.
	 */
	class carregaVideoEnable extends AsyncTask<String, Void, String> {
	    
		  @Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	  
		  @Override
		  protected String doInBackground(String... urls) {
			return null;
		  }
		  
		  @Override
		  protected void onPostExecute(String feed) {
			 
			  if (isVideoEnable) {
					imgPlayAoVivo.setVisibility(View.VISIBLE);
				} else {
					imgPlayAoVivo.setVisibility(View.INVISIBLE);
				} 
		  }
	}
	
	public void callVideoEnable() {
         // The Handler is bound to the calling thread, which is the UI thread from onResume. The
         // Timer's own thread can therefore hand work over by posting, since it must not touch
         // views.
         final Handler handler = new Handler();
         timerVideo = new Timer();
         TimerTask doAsynchronousTask = new TimerTask() {       
             @Override
             public void run() {
                 handler.post(new Runnable() {
                     public void run() {       
                         try {
                        	 // AsyncTask.execute must be called on the UI thread, hence the post
                        	 // through the handler.
                        	 new carregaVideoEnable().execute("Video");
                         } catch (Exception e) { 
                             e.printStackTrace();
                         }
                     }
                 });
             }
         };
         
         // The first run is immediate, then every 300000 ms (5 minutes).
         timerVideo.schedule(doAsynchronousTask, 0, 300000); //execute every 5 min
	}
	
	public void callAsynchronousTask() {
         final Handler handler = new Handler();
         timer = new Timer();
         TimerTask doAsynchronousTask = new TimerTask() {       
             @Override
             public void run() {
                 handler.post(new Runnable() {
                     public void run() {       
                         try {
                        	 // Every 10000 ms the cover and titles are redrawn from ActivtyHome's
                        	 // static fields, picking up whatever other code last stored there.
                        	 imageLoader.displayImage(ActivtyHome.urlImagem, imgCapa, options);
           	     			 txtTitulo.setText(ActivtyHome.titulo);
           	     			 txtSubTitulo.setText(ActivtyHome.subTitulo);
                         } catch (Exception e) { 
                        	 e.printStackTrace();
                         }
                     }
              });
             }
         };
         timer.schedule(doAsynchronousTask, 0, 10000); //execute every 10 seconds
    }
	
	private void PlayVideo() {
		try {
			
       		// For type 3 stations this is the original primary stream_url, because Splash swapped
       		// the two.
       		String videoURL = ActivtyHome.myInfoRadio.getStream_url2();
       		
       		Uri video = Uri.parse(videoURL);
       		
		    Intent intent = new Intent();
	        intent.setAction(Intent.ACTION_VIEW);
	        
	        if(!videoURL.contains("youtube")){
	        	intent.setDataAndType(video, "video/*");
	        }else{
	            intent.setData(video);
	        }
	        startActivity(intent);
	        
       	} catch (Exception e) {
           // A null URL or no activity able to handle the intent ends up here, and the tap has no
           // visible effect.
           System.out.println("Stream erro :" + e.toString());
       } 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearPlayStop:
			try {
				// The icon is switched at once, before the task finishes; PlayAndStop's
				// onPostExecute resets it if the command fails.
				if (!((ActivtyHome) getActivity()).isPlayRadio()) {
		  	        new PlayAndStop().execute("p2");
					imageButton.setImageResource(R.drawable.controls_pause); 
				} else{
					new PlayAndStop().execute("s");
					imageButton.setImageResource(R.drawable.controls_play);
				}
			} catch (Exception e) {
				imageButton.setImageResource(R.drawable.controls_pause);
			}
			break;
			
		case R.id.imgShare:
			Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The shared text uses whatever title is currently displayed, which the 10-second
            // refresh may have changed.
            intent.putExtra(Intent.EXTRA_TEXT, "Estou ouvindo " + txtTitulo.getText().toString() + " pelo aplicativo da Rádio Aurora! http://app.radio-aurora.example/get");
    		startActivity(Intent.createChooser(intent, "Compartilhar via..."));
			break;
			
		case R.id.imgEmail:
			String to = "pedidos@radio-aurora.example";
	        String subject = "Peça sua música";


	        Intent email = new Intent(android.content.Intent.ACTION_SEND);
	        // EXTRA_EMAIL takes an array of addresses, and the message/rfc822 type limits the
	        // chooser to email apps.
	        email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{to});
	        email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
	        email.setType("message/rfc822");

	        startActivity(Intent.createChooser(email, "Escolha o email"));
	        break;
	        
		case R.id.imgPlayAoVivo:
			// The video app is launched first, and the audio stream is then paused so the two do
			// not play at once.
			PlayVideo();
			((ActivtyHome) getActivity()).pausePlaying();
			break;
			
		default:
			break;
		}
	}
}
