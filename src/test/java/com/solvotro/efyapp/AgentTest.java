/*
 * Follows the agent search from the home tile through the paged result list, row binding and
 * picture loading, the agent details with an enquiry, and the agent's own property listing, all
 * against the stub server's data. The name "a" matches enough agents for a 20-row first page and a
 * 4-row second page.
 */
package com.solvotro.efyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvotro.efyapp.fragment.AgentDetails;
import com.solvotro.efyapp.fragment.AgentList;
import com.solvotro.efyapp.fragment.SearchPropertyList;

import org.json.JSONObject;
import org.junit.Test;

public class AgentTest extends AppTest {

	/**
	 * Uses the Find an Agent tile and its name field with the shared find-by-name steps.
	 */
	static void findAgent(MainActivity main, String name) {
		findByName(main, R.id.homepage_find_an_agent, R.id.edittext_agent_name, name);
	}

	@Test
	public void agentSearchChecksTheNameAndPages() throws Exception {
		MainActivity main = home();
		// A name of only a space is refused before any request, so the dialog is read without
		// waiting.
		findAgent(main, " ");
		assertEquals("Invalid Agent Name", dialogMessage());
		// Back returns to the home page so the tile can be tapped again.
		main.onBackPressed();
		findAgent(main, "a");
		assertTrue(shown(main) instanceof AgentList);
		waitFor(() -> SearchTest.rows(main) == 20);
		ListView list = (ListView) shown(main).getView().findViewById(R.id.myfavlist_listview);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Area: Petaling Jaya", PropertyTest.text(row, R.id.agentlist_area));
		// Passing row back in as the recycled view checks that a reused row takes the second
		// agent's area.
		assertEquals("Area: Shah Alam", PropertyTest.text(list.getAdapter().getView(1, row, list), R.id.agentlist_area));
		ImageView picture = (ImageView) row.findViewById(R.id.agentlist_picture);
		// The downloaded picture arrives as a 48-pixel-wide bitmap from the stub server.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 48);
		list.getAdapter().getView(0, row, list);
		settled();
		// After rebinding the same row and letting every task end, the picture is the
		// mobile_agentdetail_07 resource and not the downloaded bitmap.
		assertEquals(R.drawable.mobile_agentdetail_07, shadowOf(picture.getDrawable()).getCreatedFromResId());
		shown(main).getView().findViewById(R.id.btn_next).performClick();
		waitFor(() -> SearchTest.rows(main) == 4);
		// The second page has 4 rows, which the shared end-and-back check expects on its return
		// trip.
		pastTheEndAndBack(main, "Current Agent(s) List is latest", 4);
		main.selectItem(0, false);
		// Waits until a screen other than AgentList is in place before the tile is used again.
		waitFor(() -> shown(main) != null && !(shown(main) instanceof AgentList));
		findAgent(main, "zzz");
		// A name with no match ends in the not-found dialog and no list.
		waitForDialog("No Agent(s) Found");
	}

	@Test
	public void agentDetailsTakeEnquiriesAndListTheAgentsProperties() throws Exception {
		MainActivity main = home();
		findAgent(main, "alicia");
		waitFor(() -> SearchTest.rows(main) == 1);
		((ListView) shown(main).getView().findViewById(R.id.myfavlist_listview)).performItemClick(null, 0, 0);
		waitFor(() -> shown(main) instanceof AgentDetails);
		View details = shown(main).getView();
		assertEquals("Alicia Lim", PropertyTest.text(details, R.id.textview_agent_name));
		assertEquals("Metro Homes Sdn Bhd", PropertyTest.text(details, R.id.textview_agent_company));
		assertEquals("0121001111", PropertyTest.text(details, R.id.textview_agent_msisdn));

		((EditText) details.findViewById(R.id.edittext_cp_name)).setText("Sam 林");
		((EditText) details.findViewById(R.id.edittext_cp_email)).setText("sam@example.com");
		((EditText) details.findViewById(R.id.edittext_cp_remarks)).setText("Is it still available?");
		details.findViewById(R.id.button_enquiry).performClick();
		waitForDialog("Enquiry Submit Successfully.");
		// The stub keeps every enquiry body it receives, so the last one is this submit.
		JSONObject enquiry = server.enquiries().get(server.enquiries().size() - 1);
		assertEquals(2, enquiry.getInt("enqId"));
		// The non-ASCII name must reach the server unchanged.
		assertEquals("Sam 林", enquiry.getString("euName"));
		assertEquals("Is it still available?", enquiry.getString("euInfo"));

		details.findViewById(R.id.button_view_my_property_listing).performClick();
		// This agent's listing has 2 properties on a single page, so Next only brings the no-more
		// dialog.
		waitFor(() -> shown(main) instanceof SearchPropertyList && SearchTest.rows(main) == 2);
		shown(main).getView().findViewById(R.id.btn_next).performClick();
		waitForDialog("No More Property List");
		// The rows still open after the failed Next.
		PropertyTest.open(main, 0);
	}
}
