/*
 * Logs a user in through the SimpleFacebook library and, once login succeeds, fetches and logs
 * their profile. fbinit builds a configuration from the app id and namespace string resources plus
 * the permissions array, installs it globally, binds an instance to the calling activity and
 * starts login. The login listener's onLogin then calls getfbProfile, which asks for a fixed list
 * of profile fields; the result arrives in onProfileListener, which logs each field and assembles
 * a text summary. The shared mSimpleFacebook field must be set by fbinit before getfbProfile runs,
 * and chaining the fetch from onLogin keeps that order. The logout and publish listeners only log
 * outcomes.
 */
package com.solvotro.efyapp.services;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.solvotro.efyapp.R;
import com.facebook.Session;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.Education;
import com.sromku.simple.fb.entities.Language;
import com.sromku.simple.fb.entities.Location;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.List;

public class FacebookClient {

	/**
	 * Set only by fbinit; getfbProfile dereferences it, so a profile fetch before fbinit would
	 * throw a NullPointerException.
	 */
	SimpleFacebook mSimpleFacebook;
	private Context context;
	private static final String TAG = "FacebookClient";
	Bundle params;
	
	/**
	 * Requested together at login; if the user declines some, the library reports the declined
	 * type through onNotAcceptingPermissions rather than onFail.
	 */
	Permission[] permissions = new Permission[] {
			Permission.USER_PHOTOS,
			Permission.EMAIL,
			Permission.USER_RELATIONSHIP_DETAILS,
			Permission.USER_RELATIONSHIPS,
			Permission.USER_ABOUT_ME,
	        Permission.USER_BIRTHDAY, 
	        Permission.USER_LOCATION,
	        Permission.USER_HOMETOWN,
	        Permission.USER_STATUS,
	        Permission.USER_WORK_HISTORY,
	        Permission.PUBLISH_ACTION
	};
	
	/**
	 * Rebuilt on every fbinit call, so a changed resource value is picked up the next time fbinit
	 * runs.
	 */
	SimpleFacebookConfiguration configuration = null;

	/**
	 * Precondition: context must be an Activity, because the cast below throws ClassCastException
	 * otherwise. The method returns the instance at once, before login finishes; the outcome
	 * arrives later through onLoginListener.
	 */
	public SimpleFacebook fbinit(Context context) {
		this.context = context;
		configuration = new SimpleFacebookConfiguration.Builder()
				.setAppId(context.getResources().getString(R.string.facebook_app_id))
				.setNamespace(context.getResources().getString(R.string.facebook_name_space))
				.setPermissions(permissions).build();

		// The configuration is installed globally and must be set before getInstance, which reads
		// it when binding to the activity.
		SimpleFacebook.setConfiguration(configuration);
		mSimpleFacebook = SimpleFacebook.getInstance((Activity) context);
		// Login runs asynchronously, so nothing after this line can assume a session is open.
		mSimpleFacebook.login(onLoginListener);
				
		return mSimpleFacebook;
	}

	/**
	 * Every callback here only logs, except onLogin, which is the only path on to the profile
	 * request.
	 */
	OnLoginListener onLoginListener = new OnLoginListener() {

		@Override
		public void onFail(String reason) {
			Log.w(TAG, "onLoginListener : " + reason);
		}

		@Override
		public void onException(Throwable throwable) {
			Log.e(TAG, "onLoginListener Bad thing happened", throwable);
		}

		@Override
		public void onThinking() {
			Log.i(TAG, "onLoginListener In progress");
		}

		@Override
		public void onLogin() {
			
			Log.i(TAG, "Logged in");
			// Fetching the profile here means the request is only issued once a session has been
			// opened.
			getfbProfile();
		}

		@Override
		public void onNotAcceptingPermissions(Permission.Type type) {
			Log.w(TAG, String.format("You didn't accept %s permissions", type.name()));
		}
	};

	OnLogoutListener onLogoutListener = new OnLogoutListener() {

		@Override
		public void onLogout() {
			Log.i(TAG, "You are logged out");
		}

		@Override
		public void onThinking() {
			Log.i(TAG, "onLogoutListener In progress");
		}

		@Override
		public void onException(Throwable throwable) {
			Log.e(TAG, "onLogoutListener Bad thing happened", throwable);
		}

		@Override
		public void onFail(String reason) {
			Log.w(TAG, "onLogoutListener onFail: " + reason);
		}
	};

	OnPublishListener onPublishListener = new OnPublishListener() {

		@Override
		public void onFail(String reason) {
			Log.w(TAG, "onPublishListener onFail: " + reason);
		}

		@Override
		public void onException(Throwable throwable) {
			Log.e(TAG, "onPublishListener Bad thing happened", throwable);
		}

		@Override
		public void onThinking() {
			Log.i(TAG, "onPublishListener In progress");
		}

		@Override
		public void onComplete(String postId) {
			Log.i(TAG, "onPublishListener Published successfully. The new post id = " + postId);
		} 
	};
	
	

	/**
	 * Receives the result of getfbProfile; failures and exceptions are logged only and do not
	 * retry.
	 */
	OnProfileListener onProfileListener = new OnProfileListener() {
		@Override
		public void onFail(String reason) {
			Log.w(TAG, "OnProfileListener onFail: " + reason);
		}

		@Override
		public void onException(Throwable throwable) {
			Log.e(TAG, "OnProfileListener Bad thing happened", throwable);
		}

		@Override
		public void onThinking() {
			Log.i(TAG, "OnProfileListener In progress");
		}

		@Override
		public void onComplete(Profile profile) {
						
			// The session check only logs its state and does not change what happens next.
			Session sessionRef = Session.getActiveSession();
			if (sessionRef.isOpened()) {
				Log.i(TAG, "session is opened");
			} else {
				Log.i(TAG, "session is closed");
			}
			
			Log.i(TAG, "My profile id = " + profile.getId());
			Log.i(TAG, "My getBirthday = " + profile.getBirthday());
			Log.i(TAG, "My getEmail = " + profile.getEmail());
			Log.i(TAG, "My getFirstName = " + profile.getFirstName());
			Log.i(TAG, "My getLastName = " + profile.getLastName());
			Log.i(TAG, "My getName = " + profile.getName());
			Log.i(TAG, "My getGender = " + profile.getGender());
			Log.i(TAG, "My getRelationshipStatus = " + profile.getRelationshipStatus());
			Log.i(TAG, "My getHometown = " + profile.getHometown());
			Log.i(TAG, "My getEducation = " + profile.getEducation());
			Log.i(TAG, "My getPicture = " + profile.getPicture());
			Log.i(TAG, "My getLanguages = " + profile.getLanguages());
			Log.i(TAG, "My getLocation = " + profile.getLocation());
			
			// String concatenation turns a missing field into the text "null", so absent values
			// still get a labelled line.
			StringBuffer textResult = new StringBuffer();
			textResult.append("profileid: " + profile.getId() + "\n");
			textResult.append("getBirthday: " + profile.getBirthday() + "\n");
			textResult.append("getEmail: " + profile.getEmail() + "\n");
			textResult.append("getFirstName: " + profile.getFirstName() + "\n");
			textResult.append("getMiddleName: " + profile.getMiddleName() + "\n");
			textResult.append("getLastName: " + profile.getLastName() + "\n");
			textResult.append("getName: " + profile.getName() + "\n");
			textResult.append("getGender: " + profile.getGender() + "\n");
			textResult.append("getRelationshipStatus: " + profile.getRelationshipStatus() + "\n");
			textResult.append("getHometown: " + profile.getHometown() + "\n");
			// Stays null when the list is null or empty, so the summary then reads "getEducation:
			// null". In the loop, entry 0 starts from "" so the initial null is dropped; with two
			// schools the result is "[0]degree: …\n[1]degree: …\n".
			String education = null;
			List<Education> eduList = profile.getEducation();
			if (eduList != null) {
				for (int i = 0; i < eduList.size(); i++) {
					Education edu = eduList.get(i);
					education = (i == 0 ? "" : education) + "[" + i + "]" + 
							"degree: " + edu.getDegree() + "," +
							"sch: " + edu.getSchool() + "," + 
							"type: " + edu.getType() + "," + 
							"year " + edu.getYear() + "\n";
				}
			}
			textResult.append("getEducation: " + education + "\n");
			textResult.append("getPicture: " + profile.getPicture() + "\n");
			profile.getPicture();
			// Built the same way as education: two languages give "[0], id: …, name: …\n[1], id:
			// …, name: …\n", and a null or empty list leaves "null".
			List<Language> langList = profile.getLanguages();
			String langStr = null;
			if (langList != null) {
				for (int i = 0; i < langList.size(); i++) {
					Language lang = langList.get(i);
					langStr = (i == 0 ? "" : langStr) + "[" + i + "], " +
							"id: " + lang.getId() + "," + 
							"name: " + lang.getName() + "\n"; 
				}
			}
			textResult.append("getLanguages: " + langStr + "\n");
			// A missing location leaves locationStr null, which is appended as "null".
			Location location = profile.getLocation();
			String locationStr = null;
			if (location != null) {
				locationStr = "id: " + location.getId() +
						", name: " + location.getName();
			}
			textResult.append("getLocation: " + locationStr + "\n");
		}
	};
	

	/**
	 * Each name added to the Properties builder is a field requested from the profile endpoint;
	 * the response goes asynchronously to onProfileListener.
	 */
	private void getfbProfile() {
		
		Log.i(TAG, "getfbProfile");
		
		Profile.Properties properties = new Profile.Properties.Builder()
				.add("id")
				.add("first_name")
				.add("middle_name")
				.add("last_name")
				.add("name").
				add("cover")
				.add("work")
				.add("education")
				.add("picture")
				.add("birthday")
				.add("gender")
				.add("email")
				.add("hometown")
				.add("relationship_status")
				.add("devices")
				.add("languages")
				.add("location")
				
				.build();
		
		mSimpleFacebook.getProfile(properties, onProfileListener);		
	}
		
}
