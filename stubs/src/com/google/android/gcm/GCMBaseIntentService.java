/*
 * Stand-in for the GCM client library (com.google.android.gcm), which no registry serves; written
 * from this app's calls only. A push service: whoever plays the host runs the service it starts
 * and delivers push messages as the intents the service receives.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Hands a registration to onRegistered, a received message to onMessage and errors to
 * onRecoverableError (SERVICE_NOT_AVAILABLE) or onError.
 */
public abstract class GCMBaseIntentService extends IntentService {
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	protected GCMBaseIntentService() {
		super("GCMIntentService");
	}

	protected String[] getSenderIds(Context context) {
		throw new IllegalStateException("sender ids are not set");
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (ACTION_REGISTRATION.equals(intent.getAction())) {
			String regId = intent.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");
			if (regId != null) {
				GCMRegistrar.setRegistrationId(context, regId);
				onRegistered(context, regId);
			} else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
				// Its result is ignored here; the GCM library retries registration with backoff
				// when it returns true.
				onRecoverableError(context, error);
			} else {
				onError(context, error);
			}
		} else if (ACTION_RECEIVE.equals(intent.getAction())) {
			onMessage(context, intent);
		}
	}
}
