/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android), which no registry
 * serves; written from this app's calls only. An analytics service: it builds the hits the app
 * asks for and logs them; nothing is sent anywhere.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Keeps the fields set on it and logs each hit with them. */
public class EasyTracker {
	private static final String TAG = "EasyTracker";
	private static EasyTracker instance;
	private final Map<String, String> fields = new HashMap<String, String>();

	public static EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	/** A null value clears the field. */
	public void set(String key, String value) {
		if (value == null) {
			fields.remove(key);
		} else {
			fields.put(key, value);
		}
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(fields);
		hit.putAll(params);
		Log.i(TAG, "hit: " + hit);
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "activity started: " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "activity stopped: " + activity.getClass().getSimpleName());
	}
}
