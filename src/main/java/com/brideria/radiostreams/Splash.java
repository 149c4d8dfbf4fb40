/*
 * Shows the splash image while a background task loads the station catalogue, then opens the home
 * screen. onCreate sets up analytics, clears the isDone flag and starts carregaRadios. That task
 * empties the four static ListaRadios lists, downloads a JSON document and fills them, along with
 * two ad settings. When at least one radio was loaded, onPostExecute makes the first radio
 * ActivtyHome's current radio, sets isDone and calls startActivity. launchHomePage uses the same
 * guard, so the home screen opens only after loading has succeeded.
 */
package com.brideria.radiostreams;

import Bean.RadioBean;

import Ultils.JSONManager;
import Ultils.ListaRadios;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.jalvonex.jovempan.R;
import com.jalvonex.tools.superclass.AFSplashActivity;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;

import org.json.JSONArray;
import org.json.JSONObject;

public class Splash extends AFSplashActivity {
	/**
	 * Set to false in onCreate and to true only after a non-empty radio list is loaded;
	 * startActivity does nothing while it is false.
	 */
	Boolean isDone;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Queued analytics hits are sent every 2 seconds.
		GAServiceManager.getInstance().setDispatchPeriod(2);
		if (!GoogleAnalytics.getInstance(this).isDebugEnabled()) {
			GoogleAnalytics.getInstance(this).setDebug(true);
		}
		 GoogleAnalytics.getInstance(this).getTracker("UA-00000000-0");
		 
		 // Must be cleared before the task starts, so a launchHomePage call during loading does
		 // not open the home screen.
		 this.isDone = false;
		 
 	     // The argument is never read by doInBackground.
 	     new carregaRadios().execute("loadRadios");
	 }
	 
	 @Override
	protected int getCount() {
		return 1;
	}
	
	@Override
   	protected int getResourceId(int numb) {
		// The same drawable is returned for every index, matching the count of 1.
		return R.drawable.jovempans;
	};
	
	@Override
	protected int getTimeByRessource(int numb) {
			return 3;
	}
	
	@Override
   	protected void launchHomePage() {
			// If loading is still running, this does nothing, and onPostExecute opens the home
			// screen itself.
			startActivity();
	}
	
	 private void startActivity() {
		 	if (this.isDone)
		 	{
				// finish only schedules the close, so the following startActivity still runs and
				// the splash leaves the back stack.
				finish();
				startActivity(new Intent(this,ActivtyHome.class));
		 	}
	 }
	 
	  	class carregaRadios extends AsyncTask<String, Void, String> {
	    	  
	    	  @Override
	  		protected void onPreExecute() {
	  			super.onPreExecute();
	  		}
	    	  
	    	  @Override
	    	  protected String doInBackground(String... urls) {
	    		  try{
	    			  // The lists are static and shared with other screens, so they are emptied
	    			  // first to stop a repeat load from duplicating entries.
	    			  ListaRadios.listaAfiliadas.clear();
	    			  ListaRadios.listaRadios.clear();
	    			  ListaRadios.listaWebRadios.clear();
	    			  ListaRadios.listaPlaylist.clear();
	    			  
	    			  String result = JSONManager.execute( "https://cdn.radio-app.example/get_application.json");
	    			  
						// Any missing key among data, canais or the four arrays throws, jumping to
						// the outer catch with all lists still empty, which leads to the error
						// toast.
						JSONObject jsonObj = new JSONObject(result);
						
						JSONObject jsonData = jsonObj.getJSONObject("data");
						
						JSONObject jsonCanal = jsonData.getJSONObject("canais");
						JSONArray jsonRadios = jsonCanal.getJSONArray("radios");
						JSONArray jsonWebRadios = jsonCanal.getJSONArray("webradios");
						JSONArray jsonAfiliadas = jsonCanal.getJSONArray("afiliadas");
						JSONArray jsonPlaylists = jsonCanal.getJSONArray("playlists");
						
						try{
							// The inner try blocks give defaults (1 and a placeholder key) when a
							// setting is absent, without aborting the load.
							ListaRadios.mediation_enabled = jsonData.getInt("ad_enabled_android");			
						} catch(Exception e) {
							ListaRadios.mediation_enabled = 1;
						}
						
						try{
							ListaRadios.key_AdMob = jsonData.getString("ad_key_android");			
						} catch(Exception e) {
							ListaRadios.key_AdMob = "teste";
						}
						
						for(int i=0; i < jsonRadios.length(); i++)
						{
							JSONObject radio = jsonRadios.getJSONObject(i);
							// The second-to-last argument is the tipo: 0 for radios and
							// affiliates, 1 for web radios, 2 for playlists. FragmentTab1 shows
							// its playlist buttons only for tipo 2.
							ListaRadios.listaRadios.add( new RadioBean(radio.getString("stream_id"), radio.getString("title"),radio.getString("stream_url"),radio.getString("stream_type"),radio.getString("active"),radio.getString("artwork_url"),radio.getString("icon_url"),0, null) );
							// stream type 3: swap the primary and secondary stream urls
							try {
								// get(i) matches this item because the list was cleared and one
								// bean is added per pass. If stream_url2 is missing, getString
								// throws before any setter runs, so the bean keeps its original
								// URL.
								if(ListaRadios.listaRadios.get(i).getStream_type().equals("3")){
									ListaRadios.listaRadios.get(i).setStream_url( radio.getString("stream_url2") );
									ListaRadios.listaRadios.get(i).setStream_url2( radio.getString("stream_url") );
									Log.e("RADIO_TEST", "Radio at index " + Integer.toString(i) +  " from " + Integer.toString(jsonRadios.length()) + " type 3");
								}
							} catch (Exception e) {}
						}
						
						for(int i=0; i < jsonWebRadios.length(); i++)
						{
							JSONObject radio = jsonWebRadios.getJSONObject(i);
							ListaRadios.listaWebRadios.add(new RadioBean(radio.getString("stream_id"), radio.getString("title"),radio.getString("stream_url"),radio.getString("stream_type"),radio.getString("active"),radio.getString("artwork_url"),radio.getString("icon_url"),1, null));
						}
						
						for(int i=0; i < jsonAfiliadas.length(); i++)
						{
							JSONObject radio = jsonAfiliadas.getJSONObject(i);
							ListaRadios.listaAfiliadas.add(new RadioBean(radio.getString("stream_id"), radio.getString("title"),radio.getString("stream_url"),radio.getString("stream_type"),radio.getString("active"),radio.getString("artwork_url"),radio.getString("icon_url"),0, null));
						}
						
						for(int i=0; i < jsonPlaylists.length(); i++)
						{
							JSONObject radio = jsonPlaylists.getJSONObject(i);
							ListaRadios.listaPlaylist.add(new RadioBean(radio.getString("stream_id"), radio.getString("title"),radio.getString("stream_url"),radio.getString("stream_type"),radio.getString("active"),radio.getString("artwork_url"),radio.getString("icon_url"),2, null));
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				// Success is judged in onPostExecute from the list size, not from this return
				// value.
				return null;
	    	  }
	    	  @Override
	    	  protected void onPostExecute(String feed) {
	    		  // Only the main radio list decides success; empty web radio, affiliate or
	    		  // playlist arrays are allowed.
	    		  if(ListaRadios.listaRadios.size() > 0)
	    		  {
		    		  ActivtyHome.myInfoRadio = ListaRadios.listaRadios.get(0);
		    		  
		    		  Splash.this.isDone = true;

		    		  startActivity();
	    		  }
	    		  else
	    		  {
	    			  // The toast uses the application context because this activity is already
	    			  // finishing.
	    			  finish();
		    		  Toast.makeText(getApplicationContext(), "Ocorreu um erro. Tente novamente mais tarde", Toast.LENGTH_LONG).show();
	    		  }
	    		  
	    	  }
	    }
	 
}
