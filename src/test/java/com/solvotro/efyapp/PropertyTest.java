/*
 * Exercises the property details screen reached from a search result list: the shown fields, the
 * description web view, the picture flipper and its thumbnails, contact buttons that start call,
 * SMS and email intents, the loan calculator page, favourites that need a login, and Facebook
 * sharing. open and firstPageProperty form the shared path that other tests also take: fill the
 * search form, wait for a full first page of twenty rows, tap one row, then let pending work
 * settle before the caller reads the screen.
 */
package com.solvotro.efyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.widget.WebDialog;
import com.solvotro.efyapp.constants.ServerIntegrations;
import com.solvotro.efyapp.fragment.HomePage;
import com.solvotro.efyapp.fragment.Login;
import com.solvotro.efyapp.fragment.MyWebView;
import com.solvotro.efyapp.fragment.PropertyDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PropertyTest extends AppTest {

	/** Taps the listed property at this row and waits for its details and its owner's contact. */
	static View open(MainActivity main, int row) throws Exception {
		ListView list = (ListView) shown(main).getView().findViewById(R.id.myfavlist_listview);
		// No row view is passed; the row index serves as both position and id.
		list.performItemClick(null, row, row);
		assertTrue(shown(main) instanceof PropertyDetails);
		settled();
		return shown(main).getView();
	}

	static View firstPageProperty(MainActivity main, int row) throws Exception {
		SearchTest.searchForm(main, "Selangor", "Petaling Jaya").findViewById(R.id.button_search).performClick();
		// The first page holds twenty rows, so waiting for exactly 20 ensures that any row index
		// from 0 to 19 can be opened.
		waitFor(() -> SearchTest.rows(main) == 20);
		return open(main, row);
	}

	static String text(View view, int id) {
		// Works for any TextView, buttons included, which is how button captions are read below.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void detailsShowFieldsPicturesAndTheAgentsContacts() throws Exception {
		MainActivity main = home();
		View details = firstPageProperty(main, 1);
		assertEquals("Petaling Jaya Heights 2", text(details, R.id.property_name));
		assertEquals("Selangor", text(details, R.id.property_state_value));
		assertEquals("Petaling Jaya", text(details, R.id.property_area_value));
		assertEquals("890 sq ft", text(details, R.id.property_buildup_value));
		// The description is loaded into the web view as data rather than by URL, so the check
		// reads the last loaded data and looks for a phrase inside it.
		assertTrue(shadowOf((WebView) details.findViewById(R.id.webview_property_detail)).getLastLoadData().data.contains("2-storey terrace"));
		ViewFlipper flipper = (ViewFlipper) details.findViewById(R.id.view_flipper);
		assertEquals(2, flipper.getChildCount());
		assertEquals(2, ((LinearLayout) details.findViewById(R.id.linear_layout_imageview)).getChildCount());
		// Twelve ACTION_MOVE events 1 ms apart take x from 300 down to 80 (300 - 20 * 11) at a
		// fixed y, a leftward drag of 220 pixels, after which the flipper must show its second
		// picture, index 1.
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < 12; i++) {
			flipper.dispatchTouchEvent(MotionEvent.obtain(now, now + i, MotionEvent.ACTION_MOVE, 300 - 20 * i, 100, 0));
		}
		assertEquals(1, flipper.getDisplayedChild());

		assertEquals("CALL AGENT", text(details, R.id.button_call_agent));
		details.findViewById(R.id.button_call_agent).performClick();
		// Each click starts one activity and getNextStartedActivity consumes it, so each check
		// must follow its own click in this order.
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0121001111", call.getDataString());
		details.findViewById(R.id.button_sms_agent).performClick();
		assertEquals("smsto:0121001111", shadowOf(main).getNextStartedActivity().getDataString());
		details.findViewById(R.id.button_email_agent).performClick();
		// The email button starts a chooser, so the mail intent is the chooser's EXTRA_INTENT and
		// the scheme-specific part of its data is the bare address.
		Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("alicia@agents.example", email.getData().getSchemeSpecificPart());

		details.findViewById(R.id.button_show_loan_calculator).performClick();
		assertTrue(shown(main) instanceof MyWebView);
		// The loan calculator opens in MyWebView on a fixed URL.
		assertEquals("http://www.propertyportal.example/loanCalculator.htm", WebPageTest.loadedUrl(main));
	}

	@Test
	public void ownerContactIsReadByOwnerType() throws Exception {
		MainActivity main = home();
		View details = firstPageProperty(main, 3);
		// Row 3 belongs to a user rather than an agent, so both the button caption and the dialled
		// number come from that user's contact.
		assertEquals("CALL USER", text(details, R.id.button_call_agent));
		details.findViewById(R.id.button_call_agent).performClick();
		assertEquals("tel:0123456789", shadowOf(main).getNextStartedActivity().getDataString());
		// Back returns to the same result page, so open can tap another row without searching
		// again.
		main.onBackPressed();
		details = open(main, 5);
		// Row 5 is a developer's listing, and its email button addresses the developer.
		assertEquals("CALL DEVELOPER", text(details, R.id.button_call_agent));
		details.findViewById(R.id.button_email_agent).performClick();
		Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("sales@sunriseland.example", email.getData().getSchemeSpecificPart());
	}

	@Test
	public void anOwnerWithoutContactsSaysSo() throws Exception {
		MainActivity main = home();
		// Renting a serviced apartment in Shah Alam gives a listing whose owner has neither a
		// phone number nor an email; the only check on the list is that it is not empty.
		SearchTest.searchForm(main, "Rent", "Selangor", "Shah Alam", "Residential - Serviced Apartments")
				.findViewById(R.id.button_search).performClick();
		waitFor(() -> SearchTest.rows(main) > 0);
		View details = open(main, 0);
		details.findViewById(R.id.button_call_agent).performClick();
		// A missing contact shows a dialog instead of starting an intent.
		assertEquals("Mobile Number Not Found", dialogMessage());
		details.findViewById(R.id.button_email_agent).performClick();
		assertEquals("Email Not Found", dialogMessage());
	}

	@Test
	public void addToFavouriteNeedsALogin() throws Exception {
		MainActivity main = home();
		View details = firstPageProperty(main, 1);
		details.findViewById(R.id.button_add_to_favourite).performClick();
		// Logged out, the favourite button shows a prompt whose positive button opens Login.
		assertEquals("Please login to view Favourite Property", dialogMessage());
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(shown(main) instanceof Login);
		View form = shown(main).getView();
		((EditText) form.findViewById(R.id.username)).setText("jane@example.com");
		((EditText) form.findViewById(R.id.password)).setText("secret123");
		form.findViewById(R.id.buttonLogin).performClick();
		waitForDialog("Login Successful");
		// The negative button of the success dialog leads back to HomePage, from which the search
		// is repeated to reach the same property again.
		clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
		waitFor(() -> shown(main) instanceof HomePage);
		firstPageProperty(main, 1).findViewById(R.id.button_add_to_favourite).performClick();
		// Only now that a session exists does adding succeed; the toast text is matched exactly.
		waitFor(() -> "Add to My Favarourite Succcessfully".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shareSignsInAndBuildsTheFeedDialog() throws Exception {
		// The Facebook identity is put in place before the activity is built.
		UserTest.signedInToFacebook("ali.fb@example.com", "Ali", "Hassan", "male");
		MainActivity main = home();
		View details = firstPageProperty(main, 1);
		details.findViewById(R.id.button_share).performClick();
		// Sharing opens a WebDialog and leaves its feed parameters in main.fbParams: the
		// property's name, the store link and the first picture's URL under the image domain.
		assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
		assertEquals("Petaling Jaya Heights 2", main.fbParams.getString("name"));
		assertEquals(ServerIntegrations.playstoreUrl, main.fbParams.getString("link"));
		assertEquals(ServerIntegrations.imagedomain + "/efy-prod-property/102/30/p102_1.jpg", main.fbParams.getString("picture"));
		Dialog first = ShadowDialog.getLatestDialog();
		main.onBackPressed();
		open(main, 0).findViewById(R.id.button_share).performClick();
		// A second share must build a fresh dialog rather than reuse the first; row 0 has no
		// picture, so the picture key is left out altogether.
		assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog && ShadowDialog.getLatestDialog() != first);
		assertEquals("Petaling Jaya Residence 1", main.fbParams.getString("name"));
		assertFalse(main.fbParams.containsKey("picture"));
	}
}
