/*
 * Checks rules below the screens: Scheduler quietly ignores an unknown task type and a call with
 * too few arguments, a failed details fetch shows the screen's own message, a favourites call made
 * after the server session has ended offers a way home, HttpClientRequest takes JSON value types
 * from the parameter values, and DBHelper keeps activation, login and area data separate.
 */
package com.solvotro.efyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.solvotro.efyapp.constants.ServerIntegrations;
import com.solvotro.efyapp.dao.DBHelper;
import com.solvotro.efyapp.data.StateAreas;
import com.solvotro.efyapp.fragment.HomePage;
import com.solvotro.efyapp.fragment.PropertyDetails;
import com.solvotro.efyapp.services.HttpClientRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RulesTest extends AppTest {

	@Test
	public void schedulerDropsUnknownTypesAndBadArguments() throws Exception {
		MainActivity main = home();
		// Type 0 with a map and type 2 with no map must each end with a null result and no dialog.
		Scheduler unknown = new Scheduler(main);
		unknown.execute(main, 0, new HashMap<String, Object>());
		Scheduler twoArguments = new Scheduler(main);
		twoArguments.execute(main, 2);
		// Both tasks are given time to run before their results are read.
		settled();
		assertNull(unknown.get());
		assertNull(twoArguments.get());
		assertNull(dialogMessage());
	}

	@Test
	public void failedDetailsShowNoStatusButTheScreensOwnMessage() throws Exception {
		MainActivity main = home();
		// pid is static and set before the fragment is created, so the new PropertyDetails loads
		// id 999, for which the server has no details.
		PropertyDetails.pid = "999";
		main.switchContent(new PropertyDetails());
		waitForDialog("Property Detail not found");
	}

	@Test
	public void aFavouritesFailureOffersAWayHome() throws Exception {
		MainActivity main = home();
		logIn(main, "jane@example.com", "secret123");
		waitForDialog("Login Successful");
		Map<String, Object> params = new HashMap<String, Object>();
		// The device id is stored as text and must be parsed, because the request sends it as an
		// integer.
		params.put("mobileDeviceId", Integer.parseInt(main.getDB().getmobiledeviceid()));
		params.put("loginId", "jane@example.com");
		// Logs out on the server directly while the local database still holds the login, so the
		// next favourites request carries an ended session.
		HttpClientRequest.makeRequest(ServerIntegrations.logout, params);
		// Row 1 of the logged-in drawer is MY FAVOURITE.
		drawer(main, 1);
		waitForDialog("003: Please login first.");
		clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
		waitFor(() -> shown(main) instanceof HomePage);
	}

	@Test
	public void requestBodyTypesFollowTheKeyNames() throws Exception {
		// A loopback server on a free port answers each request with its own body, so makeRequest
		// returns exactly the JSON it sent.
		HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		echo.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		echo.start();
		String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/";
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("appId", 1001);
			params.put("myLat", 3.1073);
			params.put("searchKey", "12");
			JSONObject sent = HttpClientRequest.makeRequest(url, params);
			// Integer and double values keep their JSON types, while searchKey stays text even
			// though it holds digits.
			assertTrue(sent.get("appId") instanceof Integer);
			assertTrue(sent.get("myLat") instanceof Double);
			assertEquals("12", sent.get("searchKey"));
			// searchStart given as text makes makeRequest throw ClassCastException, so this key
			// must be passed as a number.
			params.put("searchStart", "20");
			try {
				HttpClientRequest.makeRequest(url, params);
				throw new AssertionError("a text searchStart was sent");
			} catch (ClassCastException expected) {
			}
		} finally {
			// Stopped in finally so that the port is released even when an assertion fails.
			echo.stop(0);
		}
	}

	@Test
	public void databaseKeepsActivationAndLoginState() {
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		// A fresh database is not activated and gives an empty string, not null, for the device
		// id.
		assertFalse(db.activationChecker());
		assertEquals("", db.getmobiledeviceid());
		db.insert_EmUser("device", "5001", "reg", "key");
		assertTrue(db.activationChecker());
		// Storing the login email alone does not count as logged in; isLogin becomes true only
		// once a session id is saved.
		db.updateLoginInfo_NORMAL("jane@example.com");
		assertFalse(db.isLogin());
		db.updateSessionId("s-1");
		assertTrue(db.isLogin());
		// logout clears the email and the session but keeps activation.
		db.logout();
		assertFalse(db.isLogin());
		assertEquals("", db.getemail());
		assertTrue(db.activationChecker());
		// The state table starts with 15 states, and areas are looked up per state id, so Bangsar
		// is under state 2 while Petaling Jaya is not.
		assertEquals(15, db.getStateObject().size());
		assertEquals(2, ((StateAreas) db.getAreas(2).get("Bangsar")).getStateid());
		assertNull(db.getAreas(2).get("Petaling Jaya"));
	}
}
