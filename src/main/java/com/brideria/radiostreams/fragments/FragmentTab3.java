/*
 * Shows a three-tab news screen in which every page is a FragmentTabNoticias that receives its tab
 * index as "position", and fills the shared ListaRadios news lists from the API. Creation starts a
 * background download only when all three static lists are empty. The download fetches a list of
 * feed URLs, then each feed in turn, and appends the items of the first three feeds to the news,
 * entertainment and sports lists. The pager lifecycle is the same as on the radio tab screen: the
 * layout is built in onCreateView, the adapter is rebuilt in onResume, and the pager fragments are
 * removed in onPause.
 */
package com.brideria.radiostreams.fragments;

import Bean.NoticiasBean;

import Ultils.JSONManager;
import Ultils.ListaRadios;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvonex.jovempan.R;
import com.jalvonex.tools.adapter.AFPagerAdapter;
import com.jalvonex.tools.interfaces.AFOnInitFragmentListener;
import com.jalvonex.tools.superclass.AFFragment;
import com.jalvonex.tools.superclass.AFViewPager;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.brideria.radiostreams.ActivtyHome;
import com.viewpagerindicator.AFPagerSlidingTabStrip;
import com.viewpagerindicator.AFViewPageItem;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentTab3 extends AFFragment implements AFOnInitFragmentListener{

	private View mView;
	private AFPagerSlidingTabStrip mPagerSlidingTabStrip;
	private AFPagerAdapter mPagerAdapter;
	private AFViewPageItem tabs[];
	private AFViewPager mViewPager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The lists are static, so while any of them holds items no fetch starts and earlier
		// results are reused across instances.
		if(ListaRadios.listaNoticias.size() == 0 && ListaRadios.listaEntretenimento.size() == 0 && ListaRadios.listaEsportes.size() == 0){
			// THREAD_POOL_EXECUTOR runs the download in parallel instead of queueing it behind
			// other AsyncTasks on the default serial executor.
			new carregaNoticias().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Reuses the radio tabs layout, so that layout must contain both the tabs and the
		// viewpager ids.
		mView = inflater.inflate(R.layout.fragmenttab2,container, false);
		
		 mPagerSlidingTabStrip = (AFPagerSlidingTabStrip) mView.findViewById(R.id.tabs);
		 mViewPager = (AFViewPager)mView.findViewById(R.id.viewpager);
		 mViewPager.setOffscreenPageLimit(3);
		 tabs = new AFViewPageItem[3];
		 tabs[0] = new AFViewPageItem(0, "Noticias", FragmentTabNoticias.class.getName(), null);
		 tabs[1] = new AFViewPageItem(1, "Entretenimento", FragmentTabNoticias.class.getName(), null);
		 tabs[2] = new AFViewPageItem(2, "Esportes", FragmentTabNoticias.class.getName(), null);
		 mPagerSlidingTabStrip.setTabItems(tabs);
		 mPagerSlidingTabStrip.setIndicatorColorResource(R.color.White);
		 mPagerSlidingTabStrip.setUnderlineColorResource(R.color.White);
		 mPagerSlidingTabStrip.setBackgroundResource(R.color.tab_selector);
		 mPagerSlidingTabStrip.setTabBackground(R.drawable.tab_indicator_ab_jovempan);
		 mPagerSlidingTabStrip.setTextColorResource(R.color.White);
		 
		return mView;
	}
	
	@Override
    public void onStart() {
        super.onStart();
        
        GoogleAnalytics.getInstance(getActivity()) .getTracker("UA-00000000-0") .sendView("Notícias");
    }
	  @Override
	    public void onStop() {
	        EasyTracker.getInstance().activityStop(getActivity());
	        super.onStop();
	    }
	@Override
	public void onResume() {
		super.onResume();
		
		((ActivtyHome)getActivity()).mTitle.setText("Noticias");
		
		 // Rebuilt on each resume because onPause removes the pages; setCurrentItem(0) reopens the
		 // screen on the first tab every time.
		 mPagerAdapter = new AFPagerAdapter(getChildFragmentManager(), tabs, this);
		 mViewPager.setAdapter(mPagerAdapter);
		 mViewPager.setCurrentItem(0);
	     mPagerSlidingTabStrip.setViewPager(mViewPager);
		
	}

	
	@Override
    public void onPause() {
        super.onPause();
        // remove os fragments do pager registrados na activity
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < 4; i++) {
            Fragment mFragment = getActivity().getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + i);
            if (mFragment != null) {
                ft.remove(mFragment);
            }
        }
        ft.commit();
    }
	@Override
	public Fragment initFragment(AFViewPageItem mTabItem) {
		
		 Bundle mBundle = new Bundle();
	        switch (mTabItem.position) {
	        case 0:
	        	mBundle.putInt("position", 0);
	            break;
	        case 1:
	        	mBundle.putInt("position", 1);
	            break;

	        case 2:
	        	mBundle.putInt("position", 2);
	            break;
	        }
	        return Fragment.instantiate(getActivity(), mTabItem.tag, mBundle);
	}
	@Override
	public int initIconTab(AFViewPageItem mTabItem) {
		return 0;
	}

	/**
	 * Downloads the news data on a worker thread, showing a loading message on the UI thread
	 * before the download and closing it after.
	 */
	class carregaNoticias extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			((ActivtyHome)getActivity()).showMessage("Carregando");
		}
		
		@Override
		protected Void doInBackground(Void... arg) {
	
			try {
				
				String url = "http://api.example/radio/index.php/api/get_news";
				
				String resultNews = JSONManager.execute(url);
				
				// Expects a JSON object whose "data" array holds objects with a "url" field; a
				// missing field throws and ends the whole download.
				JSONArray arrayResult = new JSONObject(resultNews).getJSONArray("data");
				
				ArrayList<String> listaLinksNews = new ArrayList<String>();
				
				arrayResult.toString();
				
				for (int i = 0; i < arrayResult.length(); i++) {
					
					listaLinksNews.add(arrayResult.getJSONObject(i).getString("url"));
				}
				
				// cada feed, pela ordem, alimenta Noticias, Entretenimento e Esportes
				for (int i = 0; i < listaLinksNews.size(); i++) {
					
					// The feed address is URL-encoded as UTF-8 so it can travel as the query value
					// of get_news_feed.
					String url1 = "http://api.example/radio/index.php/api/get_news_feed?url="+URLEncoder.encode(listaLinksNews.get(i), "UTF-8");
					
					String resultNews1 = JSONManager.execute(url1);
					
					JSONArray listaNoticias = new JSONObject(resultNews1).getJSONArray("data");
					
					for (int ii = 0; ii < listaNoticias.length(); ii++) {
						
						JSONObject jsonNew = listaNoticias.getJSONObject(ii);
						
						// A fourth or later feed is still downloaded and parsed, but it matches no
						// case, so its items are dropped.
						switch (i) {
						case 0:
							
							// Each item needs title, link, content and image_url; getString throws
							// if any of them is missing.
							ListaRadios.listaNoticias.add(new NoticiasBean(jsonNew.getString("title"), jsonNew.getString("link"), jsonNew.getString("content"),jsonNew.getString("image_url")));
							
							break;
						case 1:
							
							ListaRadios.listaEntretenimento.add(new NoticiasBean(jsonNew.getString("title"), jsonNew.getString("link"), jsonNew.getString("content"),jsonNew.getString("image_url")));
							
							break;
						case 2:
							
							ListaRadios.listaEsportes.add(new NoticiasBean(jsonNew.getString("title"), jsonNew.getString("link"), jsonNew.getString("content"),jsonNew.getString("image_url")));
							
							break;
						}
						
					}

				}
				
			} catch (Exception e) {
				// A failure stops the download at that point, and lists already filled keep their
				// items: if the second feed fails, news stays filled while entertainment and
				// sports stay empty.
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// The fragment may be detached while the download runs; getActivity is then null and
			// the message is left alone.
			if (getActivity() != null)
				((ActivtyHome)getActivity()).closeMessage();
			
		}
		
	}
}
