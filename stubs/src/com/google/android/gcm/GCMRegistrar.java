/*
 * Stand-in for the GCM client library (com.google.android.gcm), which no registry serves; written
 * from this app's calls only. A push service: whoever plays the host runs the service it starts
 * and delivers push messages as the intents the service receives.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.UUID;

/** Registers the device and keeps its registration id. */
public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** Every device that runs this stand-in can register. */
	public static void checkDevice(Context context) {
	}

	/** Throws IllegalStateException when the manifest lacks the app's GCMIntentService. */
	public static void checkManifest(Context context) {
		try {
			context.getPackageManager().getServiceInfo(serviceName(context), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Service " + serviceName(context).getClassName() + " is not declared");
		}
	}

	/** The stored registration id, or "" before registration. */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
	}

	/** Gives the device a new registration id and hands it to the app's GCMIntentService. */
	public static void register(Context context, String... senderIds) {
		// The senderIds are ignored and the id is made here, where the GCM library requests one
		// for those senders.
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setComponent(serviceName(context));
		intent.putExtra("registration_id", "APA91" + UUID.randomUUID().toString().replace("-", ""));
		context.startService(intent);
	}

	/** Nothing is held between activities. */
	public static void onDestroy(Context context) {
	}

	static void setRegistrationId(Context context, String regId) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	private static ComponentName serviceName(Context context) {
		return new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
	}
}
