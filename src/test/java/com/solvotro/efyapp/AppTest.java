package com.solvotro.efyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solvotro.efyapp.constants.ServerIntegrations;
import com.solvotro.efyapp.dao.DBHelper;
import com.solvotro.efyapp.data.PropertyListArray;
import com.solvotro.efyapp.fragment.AgentList;
import com.solvotro.efyapp.fragment.ArticleList;
import com.solvotro.efyapp.fragment.FindPropertyNearBy;
import com.solvotro.efyapp.fragment.MyFavouriteList;
import com.solvotro.efyapp.fragment.PropertyDetails;
import com.solvotro.efyapp.services.HttpClientRequest;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubApiServer;

/**
 * Runs the app under Robolectric against the stub API server on a loopback port; each test starts
 * as a fresh app process would, with the statics the app keeps between screens reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static StubApiServer server;

	@Before
	public void startServerAndResetApp() throws Exception {
		// One stub server is started and shared by the whole run. Port 0 lets the system pick a
		// free port.
		if (server == null) {
			server = StubApiServer.start(0);
			System.setProperty("efyapp.serverurl", server.url());
			System.setProperty("efyapp.imagedomain", server.url());
		}
		// every device has an ANDROID_ID; Robolectric's has none until the host sets one
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4a60");
		// The app keeps login and query state in statics that outlive an activity. Without this
		// reset, one test's state leaks into the next.
		System.clearProperty("simplefb.email");
		MainActivity.login_type = 0;
		MainActivity.needRefresh = true;
		AgentList.isQuery = false;
		ArticleList.isQuery = false;
		MyFavouriteList.isQuery = false;
		PropertyDetails.isQuery = false;
		FindPropertyNearBy.isQuery = false;
		PropertyListArray.clearArr();
	}

	/** Runs the main looper, its clock moving on, until the condition holds, while the app's tasks run. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The 20 seconds are real time, not looper time.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Moving the looper clock 100 ms each round fires delayed posts as well as ready ones.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			// The real sleep gives the background threads time to post their results.
			Thread.sleep(20);
		}
	}

	/** Runs the looper until no AsyncTask of the app is left running or waiting. */
	protected static void settled() throws Exception {
		final ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int quiet = 0; quiet < 3;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Three quiet rounds in a row are needed, since a finishing task can post work that
			// starts another task.
			quiet = tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() ? quiet + 1 : 0;
			Thread.sleep(20);
		}
	}

	protected static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// This is null unless a dialog is showing, so a dismissed dialog's message never matches.
		return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	protected static void waitForDialog(final String message) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return message.equals(dialogMessage());
			}
		});
	}

	/** A server on a loopback port that answers every request with this reply; its address is url(server). */
	protected static HttpServer replying(String reply) throws IOException {
		HttpServer fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		fixed.createContext("/", exchange -> {
			byte[] body = reply.getBytes("UTF-8");
			// The content length is the byte count, which differs from the character count for
			// non-ASCII replies.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		fixed.start();
		return fixed;
	}

	protected static String url(HttpServer fixed) {
		return "http://127.0.0.1:" + fixed.getAddress().getPort() + "/";
	}

	/** Stores the device record an earlier activation left, with an id the server gave. */
	protected static void activated() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("deviceId", "test-device");
		params.put("pushNotiRegId", "test-reg-id");
		// Activation goes straight to the stub instead of through the activation screen, so
		// MainActivity starts on an activated device.
		JSONObject reply = HttpClientRequest.makeRequest(ServerIntegrations.activation, params);
		new DBHelper(RuntimeEnvironment.getApplication()).insert_EmUser(
				Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID),
				reply.getString("mobileDeviceId"), "test-reg-id", reply.getString("rsKey"));
	}

	/** MainActivity on its home page, on an activated device. */
	protected static MainActivity home() throws Exception {
		activated();
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return mainController.get();
	}

	private static ActivityController<MainActivity> mainController;

	/** home()'s MainActivity as the system builds it again after a rotation, with its fragments. */
	protected static MainActivity rotated() {
		// recreate() destroys and rebuilds the activity as a rotation does, and idle() lets the
		// restored fragments attach.
		MainActivity main = mainController.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Taps the drawer's row at this position. */
	protected static void drawer(MainActivity main, int position) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.listview_drawer);
		// Position and id are passed as the same value, as MenuListAdapter's getItemId returns the
		// position.
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the drawer's LOGIN and the Login form, as the user does. */
	protected static void logIn(MainActivity main, String username, String password) throws Exception {
		// Row 1 is LOGIN only while logged out; after login the same row opens the favourites.
		drawer(main, 1);
		View form = shown(main).getView();
		((EditText) form.findViewById(R.id.username)).setText(username);
		((EditText) form.findViewById(R.id.password)).setText(password);
		form.findViewById(R.id.buttonLogin).performClick();
	}

	/** Opens a home tile's find-by-name form, types the name and taps Search. */
	protected static void findByName(MainActivity main, int tile, int field, String name) {
		main.findViewById(tile).performClick();
		View form = shown(main).getView();
		((EditText) form.findViewById(field)).setText(name);
		form.findViewById(R.id.button_search).performClick();
	}

	/**
	 * From a list's second and last page: Next reaches the end message and hides, Back returns to the
	 * first page, which offers Next again and pages on to the last page's rows.
	 */
	protected static void pastTheEndAndBack(MainActivity main, String end, int lastRows) throws Exception {
		View list = shown(main).getView();
		View next = list.findViewById(R.id.btn_next), back = list.findViewById(R.id.btn_back);
		next.performClick();
		// At the end the app shows this message and hides Next.
		waitForDialog(end);
		assertEquals(View.GONE, next.getVisibility());
		back.performClick();
		// Back returns to the first page of 20 rows and hides itself there.
		waitFor(() -> SearchTest.rows(main) == 20);
		assertEquals(View.GONE, back.getVisibility());
		assertEquals(View.VISIBLE, next.getVisibility());
		next.performClick();
		waitFor(() -> SearchTest.rows(main) == lastRows);
	}

	/** Cancels the loading dialog and goes back while the request runs, then lets it end. */
	protected static void leaveBeforeTheReply(MainActivity main) throws Exception {
		// Cancelling the dialog does not stop the request. settled() lets it finish, so its late
		// reply meets the screen left behind.
		ShadowDialog.getLatestDialog().cancel();
		main.onBackPressed();
		settled();
	}

	protected static void clickDialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Fragment shown(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}
}
