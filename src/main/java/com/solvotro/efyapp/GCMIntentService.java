/*
 * Handles the push-service callbacks. A new registration id is rebroadcast for the activation
 * screen, and recoverable errors are rebroadcast under BROADCAST_ACTION with an errorId extra.
 * Each incoming message becomes a status-bar notification through NotificationEvent, while
 * unregistration and other errors are only logged.
 */
package com.solvotro.efyapp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.solvotro.efyapp.tools.GCMExtras;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class GCMIntentService extends GCMBaseIntentService {

	 private static final String TAG = "GCMIntentService";
	 public static String BROADCAST_ACTION = "com.solvotro.efyapp.GCMIntentService";
	
	 public GCMIntentService() {
	 }
	
	 @Override
	 protected String[] getSenderIds(Context context) {
		 String[] senderArray = new String[]{GCMExtras.SENDER_ID};
		 return senderArray;
	 }
	
	 @Override
	 protected void onRegistered(Context context, String regId) {
		 Log.i(TAG, "onRegistered: " + regId);
		 Intent registered = new Intent(GCMExtras.ACTION_ON_REGISTERED);
		 registered.putExtra(GCMExtras.FIELD_REGISTRATION_ID, regId);
		 context.sendBroadcast(registered);
	 }
	
	 @Override
	 protected void onUnregistered(Context context, String regId) {
		 Log.i(TAG, "onUnregistered: " + regId);
	 }
	
	 @Override
	 protected void onError(Context context, String errorId) {
		 Log.i(TAG, "notification error :" + errorId);
	 }
	
	 @Override
	 protected boolean onRecoverableError(Context context, String errorId) {
		 Log.i(TAG, "error: "+errorId);
		 Intent broadcast = new Intent();  
         broadcast.setAction(BROADCAST_ACTION);  
         broadcast.putExtra("errorId", errorId);  
         sendBroadcast(broadcast);  
		 // Returning true tells the base service to keep retrying registration.
		 return true;
	 }
	
	 @Override
	 protected void onMessage(Context context, Intent intent) {
		
		 Log.i(TAG, "onMessage");
		 
		 // The extras are handed on to a notification that opens MainActivity.
		 String message = intent.getStringExtra(GCMExtras.FIELD_MESSAGE);
	     String deviceId = intent.getStringExtra("mobiledeviceid");
		 String type = intent.getStringExtra("messagetype");
		 String time = intent.getStringExtra("time");
		 Log.i(TAG, "mobiledeviceid from push: " + deviceId);
		 // Passes no event id and a badge of 0, which NotificationEvent raises to 1.
		 NotificationEvent.generateNotificationEvent(context, deviceId, type, null, message, 0, pushTime(time));
		 	
	 }

	 /**
	  * The push's time, in the form the app sends (dd-MM-yyyy HH:mm:ss); null for any other form,
	  * and the notification then takes the time it is posted at.
	  */
	 private static Timestamp pushTime(String time) {
		 // Parsing is strict, so out-of-range fields, such as a day of 32, are rejected instead of
		 // rolled over. A null time also makes parse throw, so it likewise gives null.
		 SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		 format.setLenient(false);
		 try {
			 return new Timestamp(format.parse(time).getTime());
		 } catch (Exception e) {
			 return null;
		 }
	 }
}
