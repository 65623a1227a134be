/*
 * Stand-in for the Simple Facebook library (com.sromku.simple.fb), which no registry serves; written
 * from this app's calls only. A sign-in service: see SimpleFacebook.
 */
package com.sromku.simple.fb;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Signs the device's Facebook account in and out through the real Facebook SDK's Session. Which
 * account is signed in on this device comes from the system properties simplefb.email,
 * simplefb.first_name, simplefb.last_name and simplefb.gender; with no email, nobody is signed in
 * and login fails.
 */
public class SimpleFacebook {
	private static SimpleFacebook instance;
	private static SimpleFacebookConfiguration configuration;
	private Activity activity;

	public static void setConfiguration(SimpleFacebookConfiguration config) {
		configuration = config;
	}

	public static SimpleFacebook getInstance(Activity activity) {
		if (instance == null) {
			instance = new SimpleFacebook();
		}
		instance.activity = activity;
		return instance;
	}

	/** Opens an active Session with a new access token for the signed-in account. */
	public void login(OnLoginListener listener) {
		// Reads a system property instead of asking Facebook; the real library shows Facebook's
		// login.
		String email = System.getProperty("simplefb.email", "");
		if (email.length() == 0) {
			listener.onFail("No Facebook account is signed in on this device");
			return;
		}
		listener.onThinking();
		Session session = new Session.Builder(activity).setApplicationId(configuration.getAppId()).build();
		AccessToken token = AccessToken.createFromExistingAccessToken(UUID.randomUUID().toString().replace("-", ""),
				null, null, AccessTokenSource.CLIENT_TOKEN, configuration.getPermissionValues());
		session.open(token, null);
		Session.setActiveSession(session);
		listener.onLogin();
	}

	/** Answers the signed-in account's values for the asked properties. */
	public void getProfile(Profile.Properties properties, OnProfileListener listener) {
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened()) {
			listener.onFail("You are not logged in");
			return;
		}
		listener.onThinking();
		String email = System.getProperty("simplefb.email", "");
		String first = System.getProperty("simplefb.first_name", "");
		String last = System.getProperty("simplefb.last_name", "");
		Map<String, String> account = new HashMap<String, String>();
		// Id comes from the email's hash, not a Facebook user id.
		account.put("id", String.valueOf(Math.abs(email.hashCode())));
		account.put("email", email);
		account.put("first_name", first);
		account.put("last_name", last);
		account.put("name", (first + " " + last).trim());
		account.put("gender", System.getProperty("simplefb.gender", ""));
		account.keySet().retainAll(properties.getNames());
		listener.onComplete(new Profile(account));
	}

	/** Closes the active session and forgets its token. */
	public void logout(OnLogoutListener listener) {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
			Session.setActiveSession(null);
		}
		listener.onLogout();
	}
}
