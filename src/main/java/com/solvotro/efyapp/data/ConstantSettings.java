/*
 * Opens the private "databaseInfo" SharedPreferences from the given Context and stores it in a
 * static field, so each construction replaces the shared instance.
 */
package com.solvotro.efyapp.data;

import android.content.Context;
import android.content.SharedPreferences;

public class ConstantSettings {
	
	public String info = "databaseInfo";
	public static SharedPreferences settings;
	private Context activity;

	public ConstantSettings(Context context) {
		activity = context;
		settings = activity.getSharedPreferences(info, Context.MODE_PRIVATE);
	}

}
