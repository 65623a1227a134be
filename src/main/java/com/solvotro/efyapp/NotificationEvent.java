/*
 * Turns a push event into a status-bar notification that opens MainActivity. The inputs are
 * normalised first: null strings become empty and the rest are trimmed, a null time becomes now
 * and a badge of 0 becomes 1. The posted notification is built with NotificationCompat and carries
 * a PendingIntent. It always uses id 0, so a new push replaces the one still shown.
 */
package com.solvotro.efyapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.sql.Timestamp;
import java.util.Random;

public class NotificationEvent {

	private static String TAG = "Notification";
	
	public static void generateNotificationEvent(Context context, String mobileDeviceId, String messagetype, String eventid, String message, int badge, Timestamp time) {

					String msgInfo;
					Intent notificationIntent = null;
					
					mobileDeviceId = (mobileDeviceId == null)?"":mobileDeviceId.trim();
					messagetype = (messagetype == null)?"":messagetype.trim();
					msgInfo = (message == null)?"":message.trim();
					time = (time == null)?new Timestamp(System.currentTimeMillis()):time;
					badge = (badge == 0)? 1 : badge;
					// The log line shows every normalised value, while the posted notification
					// shows only msgInfo under a fixed title.
					if( context != null ) {
						Log.i(TAG, "context:[" + context.getClass().getName() + "], mobileDeviceId:[" + mobileDeviceId + "], messagetype:[" + messagetype
								 + "], badge:[" + badge + "], time:[" + time + "], msgInfo: ["+ msgInfo +"]"   );
					}
					// Type "NN" opens MainActivity; any other type, or none, has no screen of its
					// own and opens MainActivity as well.
					notificationIntent = new Intent(context, MainActivity.class);
					NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					
					Notification notification = new Notification(R.drawable.gcmappicon, msgInfo, System.currentTimeMillis()); 
					String title = context.getString(R.string.app_name);
					// CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity at the top
					// of the stack, handing it the intent instead of creating a new instance.
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// A random request code from 0 to 99998 gives each PendingIntent its own
					// identity. FLAG_CANCEL_CURRENT therefore cancels an earlier notification's
					// intent only when the codes collide.
					int radint=new Random().nextInt(99999);
					PendingIntent intent =  PendingIntent.getActivity(context,radint , notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					// Play default notification sound
					notification.defaults |= Notification.DEFAULT_SOUND;
					
					NotificationCompat.Builder mBuilder =
					        new NotificationCompat.Builder(context)
					        .setSmallIcon(R.drawable.gcmappicon)
					        .setContentTitle("Example Mall")
					        .setContentText(msgInfo)
					        .setAutoCancel(true)
					        .setContentIntent(intent);

					Notification mNotification = mBuilder.build();
					notificationManager.notify(0, mNotification);

			}
}
