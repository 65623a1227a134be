/*
 * Keeps link navigation inside the WebView: URLs containing the marker string get the default
 * handling, and any other URL is loaded into the same view and reported as handled.
 */
package com.solvotro.efyapp.services;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint("NewApi") 
public class MyWebViewClient extends WebViewClient {

	 WindowManager wm;
	 @Override 
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {

	 	    // The base WebViewClient returns false here, which lets the WebView load the URL
	 	    // itself.
	 	    if(url.contains("somePartOfYourUniqueUrl")) {
	 	    	Log.i("MyWebViewClient", "2222");
	 	    
	 		  return super.shouldOverrideUrlLoading(view, url);
	 		  
	 	    }

	 	    else {
	 	    	Log.i("MyWebViewClient", "1111");

	 		    view.loadUrl(url);

	 		    // Returning true tells the WebView that the app has already handled the URL, since
	 		    // loadUrl was called above.
	 		    return true;

	 	    }

	 	  }

	 public MyWebViewClient(WindowManager manager) {
		 wm = manager;
	 }
	 
	 @Override
	 public void onPageFinished(WebView view, String url) {
		        super.onPageFinished(view, url);
		    }

}
