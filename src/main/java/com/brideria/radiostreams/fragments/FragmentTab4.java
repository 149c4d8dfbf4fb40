/*
 * Displays a web page in a WebView with JavaScript enabled. A static flag makes the page inflate
 * and load only while no other instance has done so, and onDestroy clears the flag so a later
 * instance loads the page again.
 */
package com.brideria.radiostreams.fragments;

import Adapter.Adapter_Copa;

import Bean.CopaCategoriaBean;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.Switch;

import com.jalvonex.jovempan.R;
import com.jalvonex.tools.superclass.AFFragment;

import java.util.ArrayList;

public class FragmentTab4 extends AFFragment{

	
	
	private WebView myWebViewBlogs;
	private Adapter_Copa adp;
	private ListView listMais;
	private ArrayList<CopaCategoriaBean> listaString;
	private Switch swit;
	private View mView;
	public static Boolean primeiro = false;
	/**
	 * Shared by every instance; it is true from the first inflate until the instance that set it
	 * is destroyed.
	 */
	public static Boolean isOnFragments4 = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		if(!isOnFragments4){
			mView = inflater.inflate(R.layout.fragmenttab4, container,false);
			myWebViewBlogs = (WebView) mView.findViewById(R.id.web_view);
			isOnFragments4 = true;
			myWebViewBlogs.setVisibility(View.VISIBLE);
			
			 myWebViewBlogs.setWebChromeClient(new WebChromeClient());
				  myWebViewBlogs.getSettings().setJavaScriptEnabled(true);
				// Links clicked in the page load back into this same WebView rather than being
				// handed to another app.
				myWebViewBlogs.setWebViewClient(new myWebViewClient());
				myWebViewBlogs.loadUrl("http://copa.example/");
			
		}
		
		return mView;
	}
	
	@Override
	public void onDestroy() {
		isOnFragments4 = false;
		
		super.onDestroy();
	}
	
	class myWebViewClient extends WebViewClient{
		
		 @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
             // Returning true tells the WebView that the load was handled here, since loadUrl has
             // already been called.
             view.loadUrl(url);    
             return true;
         }
   }
}
