/*
 * Home screen made of seven tiles, each passing a tap to MainActivity.selectItem with its own menu
 * constant and true. Each onCreateView opens a private SQLite database into a static handle that
 * onStop closes, and resets the timeout of a static HTTP client whose requests for the activity
 * are cancelled in onDestroy. On resume it records an analytics screen view and asks MainActivity
 * to select home again while its static needRefresh is set.
 */
package com.solvotro.efyapp.fragment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.solvotro.efyapp.MainActivity;
import com.solvotro.efyapp.R;
import com.solvotro.efyapp.constants.AppSettings;
import com.solvotro.efyapp.constants.Constant;
import com.loopj.android.http.AsyncHttpClient;

public class HomePage extends SherlockFragment {

	private static String TAG = "HomePage";
	/**
	 * Static, so one handle is shared by all instances; each onCreateView replaces it with a newly
	 * opened one and onStop closes whichever is current.
	 */
	private static SQLiteDatabase db1 = null;
	private static String DBNAME      = "database.db";
	private FragmentActivity fg = null;

	/**
	 * Static client shared by all instances. Its timeout, AppSettings.serverTimeOut, is set again on
	 * every onCreateView.
	 */
	static AsyncHttpClient client2 = new AsyncHttpClient();
	
	private FrameLayout homepage_search_property, homepage_find_an_agent,
	homepage_latest_article,homepage_contact_us,homepage_terms,
	homepage_find_property_nearby,homepage_find_a_developer;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_home_page, container, false);

		// MODE_PRIVATE keeps the database file to this app; it is created if it does not exist
		// yet.
		db1 = getActivity().openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);

		homepage_search_property     = (FrameLayout) rootView.findViewById(R.id.homepage_search_property);
		homepage_find_an_agent       = (FrameLayout) rootView.findViewById(R.id.homepage_find_an_agent);
		homepage_find_a_developer    = (FrameLayout) rootView.findViewById(R.id.homepage_find_a_developer);
		homepage_latest_article      = (FrameLayout) rootView.findViewById(R.id.homepage_latest_article);
		homepage_find_property_nearby= (FrameLayout) rootView.findViewById(R.id.homepage_find_property_nearby);
		homepage_contact_us          = (FrameLayout) rootView.findViewById(R.id.homepage_contact_us);
		homepage_terms               = (FrameLayout) rootView.findViewById(R.id.homepage_terms);

		// Runs on every view creation, so a changed AppSettings.serverTimeOut reaches the shared
		// client the next time this screen is built.
		client2.setTimeout(AppSettings.serverTimeOut);
		fg = getActivity();

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Listeners are attached here, after onCreateView has found the tiles; each tile only
		// differs in the constant it passes.
		homepage_search_property.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).selectItem(MainActivity.SELECTITEM_SEARCH_PROPERTY, true);
			}
		});

		homepage_find_an_agent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).selectItem(MainActivity.SELECTITEM_FIND_AN_AGENT, true);
			}
		});

		
		homepage_find_a_developer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).selectItem(MainActivity.SELECTITEM_FIND_AN_DEVELOPER, true);
			}
		});

	
		homepage_latest_article.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).selectItem(MainActivity.SELECTITEM_ARTICLE, true);
			}
		});

		

		homepage_find_property_nearby.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).selectItem(MainActivity.SELECTITEM_FIND_PROPERTY_NEARBY, true);
			}
		});

		
		

		homepage_contact_us.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).selectItem(MainActivity.SELECTITEM_CONTACT_US, true);
			}
		});

	
		homepage_terms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).selectItem(MainActivity.SELECTITEM_TERMS, true);
			}
		});
		
		
	}

	@Override
	public void onStop() {
		super.onStop();

		// Only closes the handle; onCreateView opens a new one when the view is built again.
		if (db1 != null)
			db1.close();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancels the requests tied to this activity as context; true also interrupts requests
		// already running.
		if (client2 != null)
			client2.cancelRequests(getActivity(), true);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onresume needRefresh:"+ MainActivity.needRefresh);
		
		/** Starting a new google analytics screen on each screen */
		String screenname = Constant.GASCREEM_HOME;

		((MainActivity)getActivity()).onSendGoogleAnalyticsCreateScreenView(
				getSherlockActivity(),screenname);
		
			fg = getActivity();
			// needRefresh is a static on MainActivity; while it is true, every resume of this
			// screen selects the home item again.
			if (MainActivity.needRefresh) {
				((MainActivity) getActivity()).selectItem(
						MainActivity.SELECTITEM_HOME, true);
			} 	
			
		
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
	}

	

}
