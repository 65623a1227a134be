/*
 * Drives property search from the home tile: searchForm picks each spinner entry by its text, the
 * search button lists matches twenty per page with next and back buttons, and the form answers
 * empty criteria, bad numbers and no matches with dialogs. searchForm, select and rows are shared
 * with other tests, which use them to reach a result list.
 */
package com.solvotro.efyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.solvotro.efyapp.data.PropertyListArray;
import com.solvotro.efyapp.fragment.HomePage;
import com.solvotro.efyapp.fragment.SearchProperty;
import com.solvotro.efyapp.fragment.SearchPropertyList;

import java.util.ArrayList;

import org.junit.Test;

public class SearchTest extends AppTest {

	/** Home tile, then the criteria picked from the spinners that the local database fills. */
	static View searchForm(MainActivity main, String state, String area) throws Exception {
		return searchForm(main, "Buy", state, area, "Residential - terrace - 2-storey");
	}

	static View searchForm(MainActivity main, String type, String state, String area, String propertyType) throws Exception {
		main.findViewById(R.id.homepage_search_property).performClick();
		assertTrue(shown(main) instanceof SearchProperty);
		View form = shown(main).getView();
		// Selections are made one at a time and each is idled, so a spinner whose choices depend
		// on an earlier one is read only after it has updated.
		select(form, R.id.spinner_search_type, type);
		select(form, R.id.spinner_search_state, state);
		select(form, R.id.spinner_search_area, area);
		select(form, R.id.spinner_search_property_type, propertyType);
		return form;
	}

	static void select(View form, int spinnerId, String item) {
		Spinner spinner = (Spinner) form.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (item.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
				// Idling the main looper delivers the selection callback before the next select
				// runs.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// An item that is not offered fails at once instead of leaving a stale selection in place.
		throw new AssertionError(item + " is not offered");
	}

	static int rows(MainActivity main) {
		ListView list = (ListView) shown(main).getView().findViewById(R.id.myfavlist_listview);
		// -1 marks a screen with no result list or no adapter yet, so conditions such as
		// rows(main) == 20 stay false instead of throwing.
		return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	@Test
	public void searchListsMatchesAndPagesByTwenty() throws Exception {
		MainActivity main = home();
		View form = searchForm(main, "Selangor", "Petaling Jaya");
		form.findViewById(R.id.button_search).performClick();
		waitFor(() -> shown(main) instanceof SearchPropertyList && rows(main) == 20);
		// The first name in the static list is the first row of page one.
		assertEquals("Petaling Jaya Residence 1", PropertyListArray.propertyname.get(0));
		View list = shown(main).getView();
		View next = list.findViewById(R.id.btn_next), back = list.findViewById(R.id.btn_back);
		next.performClick();
		// The second page holds the remaining four matches, and the back button is now visible.
		waitFor(() -> rows(main) == 4);
		assertEquals(View.VISIBLE, back.getVisibility());
		pastTheEndAndBack(main, "No More Property List", 4);
		// After rotation the home page is shown, not the result list.
		assertTrue(shown(rotated()) instanceof HomePage);
	}

	@Test
	public void emptyCriteriaAndNoMatchesSayWhy() throws Exception {
		MainActivity main = home();
		View form = searchForm(main, "Perlis", "Arau");
		form.findViewById(R.id.button_search).performClick();
		// Perlis and Arau match nothing, so the reply is a dialog rather than a list.
		waitForDialog("No Property List Found");
		// Empty adapters leave every spinner without a selection, which counts as no criteria at
		// all.
		for (int id : new int[] { R.id.spinner_search_type, R.id.spinner_search_state, R.id.spinner_search_area,
				R.id.spinner_search_property_type }) {
			((Spinner) form.findViewById(id)).setAdapter(new ArrayAdapter<String>(main, android.R.layout.simple_spinner_item, new ArrayList<String>()));
		}
		form.findViewById(R.id.button_search).performClick();
		assertEquals("Please fill in at least one criteria", dialogMessage());
		EditText priceTo = (EditText) form.findViewById(R.id.edittext_price_to_value);
		// 4500000000 is larger than Integer.MAX_VALUE (2147483647), and the form rejects it with
		// the price or built-up message.
		priceTo.setText("4500000000");
		form.findViewById(R.id.button_search).performClick();
		assertEquals("Invalid price or built-up", dialogMessage());
		priceTo.setText("900000");
		form.findViewById(R.id.button_search).performClick();
		// 900000 passes the checks, so a request goes out and the test leaves before the reply
		// arrives; HomePage must be on screen afterwards.
		leaveBeforeTheReply(main);
		assertTrue(shown(main) instanceof HomePage);
	}
}
