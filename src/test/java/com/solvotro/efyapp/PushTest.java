/*
 * Feeds GCM receive intents straight to GCMIntentService and checks the notification it posts: its
 * content text equals the message extra and its content intent opens MainActivity. Both a typed
 * news message and one that carries only a message extra are checked.
 */
package com.solvotro.efyapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {

	@Test
	public void aNewsMessagePostsANotificationThatOpensMain() throws Exception {
		Intent push = new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("message", "New listings in Bangsar")
				.putExtra("messagetype", "NN").putExtra("mobiledeviceid", "5001").putExtra("time", "20-12-2026 18:45:00");
		// handleIntent runs the service's handling on this thread, so the notification already
		// exists when the manager is read next.
		Robolectric.buildIntentService(GCMIntentService.class, push).create().handleIntent();
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("New listings in Bangsar", shadowOf(notification).getContentText());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
		// This push has no messagetype, mobiledeviceid or time extra, yet it must still post its
		// own text with the same target.
		Intent untyped = new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("message", "Welcome back");
		Robolectric.buildIntentService(GCMIntentService.class, untyped).create().handleIntent();
		// After the second push, the entry at index 0 must be the one carrying the new text.
		notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Welcome back", shadowOf(notification).getContentText());
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
