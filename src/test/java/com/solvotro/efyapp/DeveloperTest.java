/*
 * Covers the developer search and details screens. It checks the name on the form and a search
 * with no match. It then steps through the enquiry form's field checks in order, submits an
 * enquiry as the stub server records it, and opens the developer's single-page property listing.
 */
package com.solvotro.efyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solvotro.efyapp.fragment.DeveloperDetails;
import com.solvotro.efyapp.fragment.DeveloperList;
import com.solvotro.efyapp.fragment.SearchPropertyList;

import org.junit.Test;

public class DeveloperTest extends AppTest {

	static void findDeveloper(MainActivity main, String name) {
		findByName(main, R.id.homepage_find_a_developer, R.id.edittext_developer_name, name);
	}

	@Test
	public void developerSearchChecksTheName() throws Exception {
		MainActivity main = home();
		// An empty name is refused on the spot, with no request.
		findDeveloper(main, "");
		assertEquals("Invalid Developer Name", dialogMessage());
		main.onBackPressed();
		findDeveloper(main, "zzz");
		waitForDialog("No Developer(s) Found");
	}

	@Test
	public void developerDetailsCheckTheEnquiryAndListTheDevelopersProperties() throws Exception {
		MainActivity main = home();
		findDeveloper(main, "bukit");
		assertTrue(shown(main) instanceof DeveloperList);
		waitFor(() -> SearchTest.rows(main) == 1);
		((ListView) shown(main).getView().findViewById(R.id.myfavlist_listview)).performItemClick(null, 0, 0);
		waitFor(() -> shown(main) instanceof DeveloperDetails);
		View details = shown(main).getView();
		assertEquals("Bukit Hijau Development Sdn Bhd", PropertyTest.text(details, R.id.textview_company_name));
		assertEquals("100200-K", PropertyTest.text(details, R.id.textview_regno));
		assertEquals("0321000000", PropertyTest.text(details, R.id.textview_msisdn));

		View send = details.findViewById(R.id.button_enquiry);
		// Each tap of Send, with one more field filled, shows the next error: name, then email
		// format, then phone, then remarks. Every one of these dialogs appears at once, without a
		// request.
		send.performClick();
		assertEquals("Name cannot be empty.", dialogMessage());
		((EditText) details.findViewById(R.id.edittext_cp_name)).setText("Sam");
		((EditText) details.findViewById(R.id.edittext_cp_email)).setText("sam@");
		send.performClick();
		assertEquals("Invalid email address", dialogMessage());
		((EditText) details.findViewById(R.id.edittext_cp_email)).setText("sam@example.com");
		send.performClick();
		assertEquals("Phone cannot be empty.", dialogMessage());
		((EditText) details.findViewById(R.id.edittext_cp_msisdn)).setText("0123334444");
		send.performClick();
		assertEquals("Remarks cannot be empty.", dialogMessage());
		((EditText) details.findViewById(R.id.edittext_cp_remarks)).setText("Brochure, please");
		send.performClick();
		waitForDialog("Enquiry Submit Successfully.");
		// The stub keeps every enquiry body, so the last one is this submit; its enqType is
		// checked.
		assertEquals(2, server.enquiries().get(server.enquiries().size() - 1).getInt("enqType"));

		details.findViewById(R.id.button_view_my_property_listing).performClick();
		// Three properties fit on one page, so Next only brings the no-more dialog.
		waitFor(() -> shown(main) instanceof SearchPropertyList && SearchTest.rows(main) == 3);
		shown(main).getView().findViewById(R.id.btn_next).performClick();
		waitForDialog("No More Property List");
	}
}
