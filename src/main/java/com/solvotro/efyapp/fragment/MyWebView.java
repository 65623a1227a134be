/*
 * Shows one web page, chosen by the title passed to the constructor, in a WebView with JavaScript
 * turned on. The title is stored in the fragment arguments, so onActivityCreated can still read it
 * after the system rebuilds the fragment with the no-argument constructor. onActivityCreated maps
 * the title to a page address and loads it, and the contact and TNC titles also report a screen
 * view. onCreateView must run before onActivityCreated so that webview exists when the page loads.
 */
package com.solvotro.efyapp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragment;
import com.solvotro.efyapp.MainActivity;
import com.solvotro.efyapp.R;
import com.solvotro.efyapp.constants.Constant;
import com.solvotro.efyapp.services.MyWebViewClient;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class MyWebView extends SherlockFragment{
	private static final String TAG = "MyWebView";
	private WebView webview ;
	private String title;
	private int PIC_WIDTH;
	public MyWebView(String string) {
		super();

		this.title = string;
		// kept in the arguments, which the system hands back when it builds the fragment again
		Bundle arguments = new Bundle();
		arguments.putString("title", string);
		setArguments(arguments);
	}

	/** The system builds the fragment again with this after a rotation or a restore. */
	public MyWebView() {
		super();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View  rootview = inflater.inflate(R.layout.fragment_mywebview, container, false);
		Log.i(TAG, "onCreateView");
		webview = (WebView)rootview.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);

		// The window manager comes from the activity's system service and is passed to
		// MyWebViewClient.
		WindowManager wm = (WindowManager) ((MainActivity)getActivity()).getSystemService(Context.WINDOW_SERVICE);
		webview.setWebViewClient(new MyWebViewClient(wm));
		return rootview;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Read from the arguments rather than the field, because the field stays null when the
		// system rebuilds the fragment with the no-argument constructor.
		title = getArguments().getString("title");
		String filename = "";
		// WEBVIEW_TERMS and WEBVIEW_TNC load the same page, but only TNC reports a screen view. A
		// title matching none of the constants leaves filename empty, and that empty string is
		// what loadUrl receives.
		if(title.equals(Constant.WEBVIEW_LOAN_CALCULATOR))
		{filename="http://www.propertyportal.example/loanCalculator.htm";}
		else if(title.equals(Constant.WEBVIEW_TERMS))
		{filename="http://www.propertyportal.example/mterms.htm";}

		else if(title.equals(Constant.WEBVIEW_CONTACT_US))
		{
			filename="http://www.propertyportal.example/mcontact.htm";
			String screenname = Constant.GASCREEM_CONTACT_US;
			((MainActivity)getActivity()).onSendGoogleAnalyticsCreateScreenView(getSherlockActivity(), screenname);
		}
		else if(title.equals(Constant.WEBVIEW_TNC))
		{
			filename = "http://www.propertyportal.example/mterms.htm";
			String screenname = Constant.GASCREEM_TERMS;
			((MainActivity)getActivity()).onSendGoogleAnalyticsCreateScreenView(getSherlockActivity(), screenname);

		}
		else if(title.equals(Constant.WEBVIEW_PNP))
		{filename = "http://www.propertyportal.example/mprivacy.htm";}
		else if(title.equals(Constant.WEBVIEW_PDPA))
		{filename = "http://www.propertyportal.example/mpdpa.htm";}
		webview.loadUrl(filename);

	}
	@Override
	public void onStop() {
		super.onStop();
		Log.i(TAG, "onstop");

	}
	@Override
	public void onResume()
	{
		super.onResume();
		Log.i(TAG, "onResume");

	}

}
