/*
 * Shows a list of three categories and, when the view is created, downloads videos, blogs,
 * podcasts and audio items into the shared ListaRadios lists in one background task. Tapping a
 * category stores its index in typeShow and sets the ActivtyHome title to its label. Two further
 * tasks each fetch a single news feed into this fragment's own podcast or blog list, then swap the
 * list's adapter to show it. Each task shows a loading message first; when it finishes it closes
 * the message and shows an error toast if the background step returned "erro".
 */
package com.brideria.radiostreams.fragments;

import Adapter.Adapter_Audios;
import Adapter.Adapter_Blogs_Detail;
import Adapter.Adapter_Categorias;

import Bean.BlogsBean;
import Bean.BlogsDetailBean;
import Bean.PodCastBean;
import Bean.RadioBean;
import Bean.VideosBean;

import Ultils.JSONManager;
import Ultils.ListaRadios;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvonex.jovempan.R;
import com.jalvonex.tools.superclass.AFFragment;
import com.brideria.radiostreams.ActivtyHome;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentTab4Mais extends AFFragment {

	private ListView listMais;
	private ArrayList<String> listaString;
	private Adapter_Categorias adp;
	private WebView myWebViewBlogs;
	private View mView;
	private static Boolean isCategory = true;
	public static Boolean primeiro = true;
	/**
	 * Static flags shared by all instances; within this class only isOnFragments4, primeiro and
	 * isCategory are ever written.
	 */
	public static  Boolean isOnFragments4 = false;
	public static  Boolean isOnVideos = false;
	public static  Boolean isOnBlogs = false;
	public static  Boolean isOnPodCast = false;
	public static  Boolean isOnAudios = false;
	public static  Boolean isOnSubBlog = false;
	public static  Boolean isOnSubPodCast = false;
	/**
	 * Index of the last tapped category, set in the click listener.
	 */
	private int typeShow = 0;

	/**
	 * Per-instance results of LoadPodCast and LoadBlogs; each task clears its list both before and
	 * inside its background step, and the adapters then read the list on the UI thread.
	 */
	private ArrayList<RadioBean> listaPodCastAudio = new ArrayList<RadioBean>();
	private ArrayList<BlogsDetailBean> listaBlogsDetail = new ArrayList<BlogsDetailBean>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragmenttab4, container, false);

		listMais = (ListView) mView.findViewById(R.id.listMais);
		myWebViewBlogs = (WebView) mView.findViewById(R.id.myWebViewBlogs);
		
			// The labels map one to one to list positions 0 to 2, which the click handler uses to
			// pick the title.
			listaString = new ArrayList<String>();
			listaString.add("Tabela de Jogos");
			listaString.add("Acompanhe ao Vivo");
			listaString.add("Redes Sociais");
			isOnFragments4 = true;
			adp = new Adapter_Categorias(getActivity(), listaString);
			listMais.setAdapter(adp);
			listMais.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Tapping a category clears both flags before the title is updated.
					primeiro = false;
					isCategory = false;

					typeShow = position;
					
					switch (position) {
					case 0:
						((ActivtyHome)getActivity()).mTitle.setText(listaString.get(0).toString());
						
						break;
					case 1:
						((ActivtyHome)getActivity()).mTitle.setText(listaString.get(1).toString());

						break;
					case 2:
						((ActivtyHome)getActivity()).mTitle.setText(listaString.get(2).toString());

						break;
					case 3:
						((ActivtyHome)getActivity()).mTitle.setText("Áudios");

						break;
					}
				}
			});
			primeiro = true;
			// LoadMais ignores this argument; a new download starts every time the view is
			// created.
			new LoadMais().execute("load");

			return mView;
	}
	
	@Override
	public void onDestroy() {
		// Only the flag is reset here; the shared lists filled by LoadMais stay as they are.
		isOnFragments4 = false;
		
		super.onDestroy();
	}
	
	  class LoadMais extends AsyncTask<String, Void, String>{  
		    
		    protected void onPreExecute() {
		    	
		    	((ActivtyHome)getActivity()).showMessage("Carregando aguarde.....");
		    	super.onPreExecute();
		    
		    }  
		    
			@Override
		    protected String doInBackground(String... urls) {  
		        try {  
		              	// All four shared lists are emptied before any request, so when a later
		              	// request fails the earlier lists stay filled and the rest stay empty: a
		              	// failed blogs request leaves videos loaded and blogs, podcasts and audios
		              	// empty.
		              	ListaRadios.listaAudios.clear();
		            	ListaRadios.listaBlogs.clear();
		            	ListaRadios.listaPodCast.clear();
		            	ListaRadios.listaVideos.clear();
		            	
		            	String url = "http://api.example/radio/index.php/api/get_videos";
						String resultNews = JSONManager.execute(url);
						JSONArray listaVideos = new JSONObject(resultNews).getJSONArray("data");
						
						for (int ii = 0; ii < listaVideos.length(); ii++) {
							
							JSONObject jsonNew = listaVideos.getJSONObject(ii);
							
							// Every video object must carry all six fields; a missing field throws
							// and the task ends with "erro".
							ListaRadios.listaVideos.add(new VideosBean(jsonNew.getString("title"), jsonNew.getString("description"),jsonNew.getString("publish_date"),jsonNew.getString("video_url"),jsonNew.getString("image_url"),jsonNew.getString("category")));	
							
						}
						url = "http://api.example/radio/index.php/api/get_blogs";
						resultNews = JSONManager.execute(url);
						JSONArray listaBlogs = new JSONObject(resultNews).getJSONArray("data");
						
						for (int ii = 0; ii < listaBlogs.length(); ii++) {
							
							JSONObject jsonNew = listaBlogs.getJSONObject(ii);
							
							// Blogs and podcasts are parsed from the same five fields into
							// different bean types.
							ListaRadios.listaBlogs.add(new BlogsBean(jsonNew.getString("url_id"), jsonNew.getString("url_key"),jsonNew.getString("url_category"),jsonNew.getString("url"),jsonNew.getString("name")));	
							
						}
						
						
						url = "http://api.example/radio/index.php/api/get_podcasts";
						resultNews = JSONManager.execute(url);
						JSONArray listaPodCast = new JSONObject(resultNews).getJSONArray("data");
						
						for (int ii = 0; ii < listaPodCast.length(); ii++) {
							
							JSONObject jsonNew = listaPodCast.getJSONObject(ii);
							
							ListaRadios.listaPodCast.add(new PodCastBean(jsonNew.getString("url_id"), jsonNew.getString("url_key"),jsonNew.getString("url_category"),jsonNew.getString("url"),jsonNew.getString("name")));	
							
						}
						
						
						url = "http://api.example/radio/index.php/api/get_audios";
						resultNews = JSONManager.execute(url);
						JSONArray listaAudio = new JSONObject(resultNews).getJSONArray("data");
						
						for (int ii = 0; ii < listaAudio.length(); ii++) {
							
							JSONObject jsonNew = listaAudio.getJSONObject(ii);
							
							// Each audio item becomes a RadioBean built from title, media_url,
							// artwork_url and icon_url, with fixed "0", "1", "0" and 1 values and
							// null as the last argument.
							ListaRadios.listaAudios.add(new RadioBean("0", jsonNew.getString("title"), jsonNew.getString("media_url"), "1", "0", jsonNew.getString("artwork_url"), jsonNew.getString("icon_url"), 1,null));	
							
						}
						
						ListaRadios.listaAudios.toString();
						
		        	
		        	// null signals success; any exception falls through to the "erro" result
		        	// below.
		        	return null;
			} catch (Exception e) {  
		        } 
			return "erro";  
		    }  
			
			@Override
		    protected void onPostExecute(String feed)  
		    {  
				if (getActivity() == null) return;
				((ActivtyHome)getActivity()).closeMessage();  
				// The only non-null result is "erro", so the toast appears only after a failure.
				if (feed != null) ((ActivtyHome)getActivity()).showToast("Ocorreu um erro. Tente novamente mais tarde");
		    }    
		}

	 class LoadPodCast extends AsyncTask<String, Void, String>{  
		    
		    protected void onPreExecute() {
		    	listaPodCastAudio.clear();
		    	((ActivtyHome)getActivity()).showMessage("Carregando aguarde.....");
		    	super.onPreExecute();
		    
		    }  
		    
			@Override
		    protected String doInBackground(String... urls) {  
		        try {  
		            
			        	listaPodCastAudio.clear();

			        	// The feed address is the first execute argument, concatenated into the
			        	// query without further processing.
			        	String url = "http://api.example/radio/index.php/api/get_news_feed?url="+urls[0];
			        	
			        	String resultNews = JSONManager.execute(url);
						
						JSONArray listaPodCastRadio = new JSONObject(resultNews).getJSONArray("data");
						
						for (int ii = 0; ii < listaPodCastRadio.length(); ii++) {
							
							JSONObject jsonNew = listaPodCastRadio.getJSONObject(ii);
							
							// Each feed item becomes a RadioBean that uses link as its media
							// address and image_url for both images.
							listaPodCastAudio.add(new RadioBean("0", jsonNew.getString("title"), jsonNew.getString("link"), "0", "0", jsonNew.getString("image_url"), jsonNew.getString("image_url"), 1,"0"));	
							
						}
			        	
		            
			        	return null;
		           
			} catch (Exception e) {  
		        } 
			return "erro";  
		    }  
			
			@Override
		    protected void onPostExecute(String feed)  
		    {  
				if (getActivity() == null) return;
				((ActivtyHome)getActivity()).closeMessage();  
				if (feed != null) ((ActivtyHome)getActivity()).showToast("Ocorreu um erro. Tente novamente mais tarde");
				
					 // The adapter is replaced even after a failure, so the list then shows
					 // whatever listaPodCastAudio holds, which may be nothing.
					 Adapter_Audios adpA = new Adapter_Audios(getActivity(), listaPodCastAudio);
						
						listMais.setAdapter(adpA);
			     
					
		    }    
		}
	 
	class LoadBlogs extends AsyncTask<String, Void, String>{  
		    
		    protected void onPreExecute() {
		    	listaBlogsDetail.clear();
		    	((ActivtyHome)getActivity()).showMessage("Carregando aguarde.....");
		    	super.onPreExecute();
		    
		    }  
		    
			@Override
			protected String doInBackground(String... urls) {
				
				try {
					
					listaBlogsDetail.clear();
					
					String url = "http://api.example/radio/index.php/api/get_news_feed?url="+urls[0];
					
					String resultNews = JSONManager.execute(url);
					
					JSONArray listaBlogsRadio = new JSONObject(resultNews).getJSONArray("data");
					
					for (int ii = 0; ii < listaBlogsRadio.length(); ii++) {
						
						JSONObject jsonNew = listaBlogsRadio.getJSONObject(ii);
						
						listaBlogsDetail.add(new BlogsDetailBean(jsonNew.getString("title"), jsonNew.getString("link"), jsonNew.getString("content"), jsonNew.getString("image_url")));	
						
					}
					
					listaBlogsDetail.toString();
					
					return null;
					
				} catch (Exception e) {
				}
				
				return "erro";
			}
			
			@Override
		    protected void onPostExecute(String feed)  
		    {  
				if (getActivity() == null) return;
				((ActivtyHome)getActivity()).closeMessage();  
				if (feed != null) ((ActivtyHome)getActivity()).showToast("Ocorreu um erro. Tente novamente mais tarde");
				
					 // The blog adapter is also swapped in after a failure, showing whatever
					 // listaBlogsDetail holds at that point.
					 Adapter_Blogs_Detail adpA = new Adapter_Blogs_Detail(getActivity(),listaBlogsDetail);
						
					 listMais.setAdapter(adpA);
			     
					
		    }  
		}
	
class myWebViewClient extends WebViewClient{
		
		 @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A followed link loads in the same WebView and is reported as handled.
            view.loadUrl(url);    
            return true;
        }
     	
  }
}
