/*
 * Drives ActivationActivity through push registration and the activation request. Each test builds
 * the activity, then runs GCMIntentService by hand with the intent the activity started, or with a
 * made-up registration error. It then checks the error text, whether DBHelper reports an
 * activation and whether the activity finishes. Two tests repoint the static
 * ServerIntegrations.activation and restore it in finally, so later tests reach the stub server
 * again.
 */
package com.solvotro.efyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gcm.GCMBaseIntentService;
import com.solvotro.efyapp.constants.ServerIntegrations;
import com.solvotro.efyapp.dao.DBHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ActivationTest extends AppTest {

	@Test
	public void launcherRegistersActivatesAndOpensMain() throws Exception {
		final ActivityController<ActivationActivity> controller = Robolectric.buildActivity(ActivationActivity.class).setup();
		// Under Robolectric a started service is only recorded, so the test takes that intent and
		// runs the service itself to deliver the registration.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
		// The activity finishing itself is the sign that activation succeeded. The looper is
		// pumped until then.
		waitFor(() -> controller.get().isFinishing());
		assertTrue(new DBHelper(controller.get()).activationChecker());
		assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void serverDownOffersARetryThatActivates() throws Exception {
		String activation = ServerIntegrations.activation;
		// Nothing listens on this loopback port, so the request fails with a refused connection.
		ServerIntegrations.activation = "http://127.0.0.1:9/EFYMActivation";
		final ActivationActivity activity;
		try {
			activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
			waitFor(() -> error(activity).endsWith("refused"));
			// Lets any task still running end, so the next assert sees the final text and not one
			// that a later task would overwrite.
			settled();
			assertEquals("Connection refused", error(activity));
		} finally {
			// Restored before the retry, so tapping the error text reaches the stub server and
			// activates.
			ServerIntegrations.activation = activation;
		}
		// The error text doubles as the retry control.
		activity.findViewById(R.id.activationscreen_error_text).performClick();
		waitFor(() -> activity.isFinishing());
		assertTrue(new DBHelper(activity).activationChecker());
	}

	@Test
	public void aRejectedActivationStoresNothingAndShowsTheServersMessage() throws Exception {
		// A reply with an error status and a server message. It also carries a device id and key,
		// which must not be stored.
		HttpServer rejecting = replying("{\"mesgStatusCode\":\"004\",\"hostRespStatusCode\":\"004\",\"hostResErrorMessg\":\"Please update the app.\","
				+ "\"mobileDeviceId\":\"77\",\"rsKey\":\"k77\"}");
		String activation = ServerIntegrations.activation;
		ServerIntegrations.activation = url(rejecting) + "EFYMActivation";
		try {
			final ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
			waitFor(() -> error(activity).equals("Please update the app."));
			settled();
			assertEquals("Please update the app.", error(activity));
			assertFalse(new DBHelper(activity).activationChecker());
			assertFalse(activity.isFinishing());
		} finally {
			ServerIntegrations.activation = activation;
			// stop(0) shuts the one-off server at once, without waiting for open exchanges.
			rejecting.stop(0);
		}
	}

	@Test
	public void pushServiceNotAvailableSaysOffline() throws Exception {
		ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
		// Bypasses the network: a registration intent with an error extra, as the push service
		// delivers when it cannot register.
		Intent failed = new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE");
		Robolectric.buildIntentService(GCMIntentService.class, failed).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Internet connection appears to be offline.", error(activity));
		// The error text must actually be visible, not only set.
		assertTrue(activity.findViewById(R.id.activationscreen_error_text).isShown());
	}

	private static String error(ActivationActivity activity) {
		return ((TextView) activity.findViewById(R.id.activationscreen_error_text)).getText().toString();
	}
}
