/*
 * Checks the favourites screen. A logged-out user is sent to Login. A logged-in user's 21
 * favourites, added straight through the API, list as 20 rows then 1, keep the session id out of
 * the log, and open into PropertyDetails, which survives a rotation.
 */
package com.solvotro.efyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.solvotro.efyapp.constants.ServerIntegrations;
import com.solvotro.efyapp.fragment.Login;
import com.solvotro.efyapp.fragment.MyFavouriteList;
import com.solvotro.efyapp.fragment.PropertyDetails;
import com.solvotro.efyapp.services.HttpClientRequest;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class FavouriteTest extends AppTest {

	@Test
	public void loggedOutUsersAreSentToLogin() throws Exception {
		MainActivity main = home();
		// Logged out, drawer row 2 leads to favourites. After login the rows shift and row 1 opens
		// it.
		drawer(main, 2);
		assertEquals("Please login to view Favourite Property", dialogMessage());
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(shown(main) instanceof Login);
	}

	@Test
	public void favouritesAreListedPagedAndOpened() throws Exception {
		MainActivity main = home();
		logIn(main, "jane@example.com", "secret123");
		waitForDialog("Login Successful");
		// Adds 21 properties, one more than the first page shows, so the second page holds a
		// single row.
		for (int pId = 101; pId <= 121; pId++) {
			Map<String, Object> params = new HashMap<String, Object>();
			// Sends the device id that activation stored, parsed to a number for the request.
			params.put("mobileDeviceId", Integer.parseInt(main.getDB().getmobiledeviceid()));
			params.put("loginId", "jane@example.com");
			params.put("pId", String.valueOf(pId));
			assertEquals("001", HttpClientRequest.makeRequest(ServerIntegrations.addmyfavourite, params).getString("mesgStatusCode"));
		}
		// Cleared so that only log lines from opening the list are searched.
		ShadowLog.clear();
		drawer(main, 1);
		assertTrue(shown(main) instanceof MyFavouriteList);
		waitFor(() -> SearchTest.rows(main) == 20);
		// No log line may contain the session id that the login stored.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg, item.msg.contains(main.getDB().getsessionid()));
		View list = shown(main).getView();
		list.findViewById(R.id.btn_next).performClick();
		waitFor(() -> SearchTest.rows(main) == 1);
		assertEquals(View.VISIBLE, list.findViewById(R.id.btn_back).getVisibility());
		pastTheEndAndBack(main, "Current List is latest", 1);
		PropertyTest.open(main, 0);
		assertTrue(shown(main) instanceof PropertyDetails);
		// Recreating the activity keeps PropertyDetails on screen.
		assertTrue(shown(rotated()) instanceof PropertyDetails);
	}
}
