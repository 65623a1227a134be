/*
 * Covers accounts: the login form's field checks and login, a wrong password, logout from the
 * drawer, Facebook login of a known account, registration of an unknown one, and the registration
 * page's links. signedInToFacebook sets the Facebook identity as system properties before home()
 * builds the activity. Registration is also run once against a local server whose reply holds no
 * session, to reach its failure message before the real request succeeds.
 */
package com.solvotro.efyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.solvotro.efyapp.constants.ServerIntegrations;
import com.solvotro.efyapp.fragment.FBRegistration;
import com.solvotro.efyapp.fragment.HomePage;
import com.solvotro.efyapp.fragment.Login;
import com.solvotro.efyapp.fragment.MyWebView;
import com.sun.net.httpserver.HttpServer;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class UserTest extends AppTest {

	@Test
	public void loginChecksItsFieldsAndLogsIn() throws Exception {
		MainActivity main = home();
		// Empty fields are reported before any request is made, the username first and then the
		// password.
		logIn(main, "", "");
		assertEquals("Please enter Username.", dialogMessage());
		logIn(main, "jane@example.com", "");
		assertEquals("Please enter Password.", dialogMessage());
		logIn(main, "jane@example.com", "secret123");
		waitForDialog("Login Successful");
		assertTrue(main.getDB().isLogin());
		// A successful login switches the drawer to the logged-in set.
		assertEquals("[HOME, MY FAVOURITE, LOGOUT]", HomeTest.drawerTitles(main));
	}

	@Test
	public void wrongPasswordShowsTheServersStatusAndResetClears() throws Exception {
		MainActivity main = home();
		logIn(main, "jane@example.com", "wrong");
		// The server's status code and message are shown as given, and nothing is stored as a
		// login.
		waitForDialog("002: Invalid username or password.");
		assertFalse(main.getDB().isLogin());
		View form = shown(main).getView();
		// Reset empties both fields.
		form.findViewById(R.id.buttonReset).performClick();
		assertEquals("", ((EditText) form.findViewById(R.id.username)).getText().toString());
		assertEquals("", ((EditText) form.findViewById(R.id.password)).getText().toString());
	}

	@Test
	public void logoutConfirmsEndsTheSessionAndRestoresTheDrawer() throws Exception {
		MainActivity main = home();
		logIn(main, "jane@example.com", "secret123");
		waitForDialog("Login Successful");
		// Row 2 of the logged-in drawer is LOGOUT, which asks for confirmation before contacting
		// the server.
		drawer(main, 2);
		assertEquals("Confirm you want to logout", dialogMessage());
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		waitForDialog("Logout Successful");
		assertFalse(main.getDB().isLogin());
		assertEquals("[HOME, LOGIN, MY FAVOURITE]", HomeTest.drawerTitles(main));
	}

	@Test
	public void facebookLoginOfAKnownAccount() throws Exception {
		signedInToFacebook("ali.fb@example.com", "Ali", "Hassan", "male");
		MainActivity main = home();
		// Row 1 of the logged-out drawer is LOGIN, whose screen holds the Facebook button.
		drawer(main, 1);
		shown(main).getView().findViewById(R.id.buttonFB).performClick();
		waitForDialog("Login Successful");
		assertTrue(main.getDB().isLogin());
		// The stored email is the Facebook account's.
		assertEquals("ali.fb@example.com", main.getDB().getemail());
	}

	@Test
	public void facebookRegistrationOfAnUnknownAccount() throws Exception {
		signedInToFacebook("mei.fb@example.com", "Mei", "Chong", "female");
		MainActivity main = home();
		drawer(main, 1);
		shown(main).getView().findViewById(R.id.buttonFB).performClick();
		waitFor(() -> shown(main) instanceof FBRegistration);
		// An unregistered account lands on FBRegistration with the server's 005 status, and the
		// form is prefilled from the Facebook profile, gender included.
		waitForDialog("005: This Facebook account is not registered.");
		View form = shown(main).getView();
		assertEquals("mei.fb@example.com", text(form, R.id.edittext_email1));
		assertEquals("Mei", text(form, R.id.edittext_fname));
		assertEquals(R.id.radioFemale, ((RadioGroup) form.findViewById(R.id.radioGender)).getCheckedRadioButtonId());

		View register = form.findViewById(R.id.button_register);
		// Register first requires a mobile number and all three consent boxes; with the number set
		// but no boxes ticked, the same message comes back.
		register.performClick();
		assertEquals("Please check your email / msisdn / checkbox TnC / checkbox PnP / checkbox Pdpa.", dialogMessage());
		((EditText) form.findViewById(R.id.edittext_fbmsisdn)).setText("1234567");
		register.performClick();
		assertEquals("Please check your email / msisdn / checkbox TnC / checkbox PnP / checkbox Pdpa.", dialogMessage());
		for (int box : new int[] { R.id.checkbox_tnc, R.id.checkbox_pnp, R.id.checkbox_pdpa }) {
			((CheckBox) form.findViewById(box)).setChecked(true);
		}
		register.performClick();
		// Next the prefix is required, and then checked for characters: "01a" fails on the letter.
		assertEquals("Please enter the mobile prefix.", dialogMessage());
		((EditText) form.findViewById(R.id.edittext_prefix)).setText("01a");
		register.performClick();
		assertEquals("The mobile prefix contain invalid characters.", dialogMessage());
		((EditText) form.findViewById(R.id.edittext_prefix)).setText("012");
		((EditText) form.findViewById(R.id.edittext_fbmsisdn)).setText("12-34");
		// With prefix 012 accepted, "12-34" fails the number check on its dash.
		register.performClick();
		assertEquals("The mobile number contain invalid characters.", dialogMessage());
		((EditText) form.findViewById(R.id.edittext_fbmsisdn)).setText("3123456789");
		// The local server replies with success codes but no session, and fblogin points at it, so
		// registration reports failure; the URL is restored in finally so later requests use the
		// real endpoint.
		HttpServer noSession = replying("{\"mesgStatusCode\":\"001\",\"hostRespStatusCode\":\"001\",\"hostResErrorMessg\":\"Success\"}");
		String fblogin = ServerIntegrations.fblogin;
		ServerIntegrations.fblogin = url(noSession) + "EFYMFBCon";
		try {
			register.performClick();
			waitForDialog("Registration Failed.");
		} finally {
			ServerIntegrations.fblogin = fblogin;
			noSession.stop(0);
		}
		// Sent again to the real fblogin URL, registration succeeds, logs in and switches the
		// drawer.
		register.performClick();
		waitForDialog("Registration Successful");
		assertTrue(main.getDB().isLogin());
		assertEquals("[HOME, MY FAVOURITE, LOGOUT]", HomeTest.drawerTitles(main));
		// The negative button of the success dialog returns to HomePage.
		clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(shown(main) instanceof HomePage);
	}

	@Test
	public void registrationLinksOpenTheirPages() throws Exception {
		MainActivity main = home();
		// Opens the registration form directly, with every field left empty.
		main.performFBRegistration();
		View form = shown(main).getView();
		String[] pages = { "http://www.propertyportal.example/mterms.htm", "http://www.propertyportal.example/mprivacy.htm",
				"http://www.propertyportal.example/mpdpa.htm" };
		// links and pages are parallel arrays, paired by index.
		int[] links = { R.id.text_tnc, R.id.text_pnp, R.id.text_pdpa };
		for (int i = 0; i < links.length; i++) {
			form.findViewById(links[i]).performClick();
			assertTrue(shown(main) instanceof MyWebView);
			assertEquals(pages[i], WebPageTest.loadedUrl(main));
			main.onBackPressed();
			// Idling lets the back navigation finish before the next link is clicked.
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		form.findViewById(R.id.button_register).performClick();
		// With every field empty, register reports invalid data.
		assertEquals("Invalid / empty data", dialogMessage());
	}

	static void signedInToFacebook(String email, String first, String last, String gender) {
		// System properties last for the whole JVM, so each test that needs a Facebook identity
		// sets all four before its activity starts.
		System.setProperty("simplefb.email", email);
		System.setProperty("simplefb.first_name", first);
		System.setProperty("simplefb.last_name", last);
		System.setProperty("simplefb.gender", gender);
	}

	private static String text(View form, int id) {
		return ((EditText) form.findViewById(id)).getText().toString();
	}
}
