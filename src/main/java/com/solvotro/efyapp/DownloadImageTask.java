/*
 * Loads a remote image into an ImageView through UrlImageViewHelper, which shows a placeholder
 * drawable until the image arrives. The background step only trims and checks the URL; the helper
 * call is posted to the main thread, and a blank URL is just logged.
 */
package com.solvotro.efyapp;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class DownloadImageTask extends AsyncTask<String, Void, Void> {
    ImageView bmImage;
    private final String TAG = "DownloadImageTask";
    Boolean isError = false;
    public DownloadImageTask(ImageView bmImage) {
        this.bmImage = bmImage;
    }
    @Override
    protected void onPreExecute() {
    	super.onPreExecute();

    }
    protected Void doInBackground(String... urls) {
        // Only the first URL passed to execute is used.
        String urldisplay = urls[0];
        
        try {
        	
        	if(urldisplay==null){
        		urldisplay="";
        	}else{
        		urldisplay = urldisplay.trim();
        	}
        	if(urldisplay.length()>0){
        		// the helper sets the view, so it runs on the UI thread
        		final String url = urldisplay;
        		new Handler(Looper.getMainLooper()).post(new Runnable() {
        			public void run() {
        				UrlImageViewHelper.setUrlDrawable(bmImage, url,R.drawable.placeholder_tokensquaresize);
        			}
        		});
        	}else{
        		// A null URL is treated as empty, so null and whitespace-only input both end here.
        		Log.e(TAG, "image length less or equals to 0" );
        	}
    	
        } catch (Exception e) {
        	Log.e("Error", e.getMessage());
        	isError = true;
            e.printStackTrace();
        }
        return null;
    }
}
