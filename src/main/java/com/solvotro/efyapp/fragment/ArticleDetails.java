/*
 * Shows one article whose title, type and HTML body are read from static fields that must be
 * filled before the fragment resumes. On each resume it sends a Google Analytics screen view
 * through MainActivity, fills the title bar and type label, and loads the HTML into the WebView.
 */
package com.solvotro.efyapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.solvotro.efyapp.MainActivity;
import com.solvotro.efyapp.R;
import com.solvotro.efyapp.constants.Constant;
import com.solvotro.efyapp.tools.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetails extends SherlockFragment {

	private static final String TAG = "ArticleDetails";

	/**
	 * Static fields shared across instances; each onResume reads the current values of title, type
	 * and contents.
	 */
	public static String id;
	public static String type;
	public static String title;
	public static String contents;
	public static String createdby;
	public static String createdDate;
	public static String imageid;
	
	
	// for AlertDialog click listener
	private DialogInterface.OnClickListener onLoginClick;

	private TextView textview_type, textview_titlebar_text;
	private WebView webview;

	private ProgressHUD progressHUD;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_article_details,
				container, false);

		textview_titlebar_text = (TextView) rootView
				.findViewById(R.id.titlebar_text);
		textview_type = (TextView) rootView.findViewById(R.id.type);



		webview = (WebView) rootView
				.findViewById(R.id.article_details_webview);



		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(TAG, "onCreateView ");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "resume ");
		String screenname = Constant.GASCREEM_ARTICLE_DETAIL_PAGE;
		((MainActivity) getActivity()).onSendGoogleAnalyticsCreateScreenView(
				getSherlockActivity(), screenname);

		textview_titlebar_text.setText(title);
		// Selecting the title lets a marquee ellipsize setting scroll a long title.
		textview_titlebar_text.setSelected(true);
		textview_type.setText(type);

		webview.getSettings().setJavaScriptEnabled(true);

		// The contents string is loaded as UTF-8 HTML with a null base URL, with JavaScript
		// enabled just above.
		webview.loadDataWithBaseURL(null, contents, "text/html", "utf-8", null);

	}

	@Override
	public void onStop() {
		super.onStop();

		Log.i(TAG, "onstop");

		if (progressHUD != null) {
			progressHUD.dismiss();
		}

	}

	
	/**
	 * Only checks that the reply has a data object; a missing one is printed and ignored. The
	 * dialog is dismissed in every case.
	 */
	public void onBackgroundTaskCompleted(JSONObject json) {
		
		Log.i(TAG, "onBackgroundTaskCompleted JSONObject : " + json);
		
		try {
			if (json != null) {

				json.getJSONObject("data");
				
				
			}

			
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {

			if (progressHUD != null) {
				progressHUD.dismiss();
			}

		}
	}

}
