/*
 * Checks that the contact-us and terms tiles each open MyWebView on their fixed URL, returning
 * home between them, and that HomePage is shown after a rotation; loadedUrl is shared with other
 * tests.
 */
package com.solvotro.efyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.solvotro.efyapp.fragment.HomePage;

import org.junit.Test;

public class WebPageTest extends AppTest {

	@Test
	public void homeTilesLoadTheirPages() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.homepage_contact_us).performClick();
		assertEquals("http://www.propertyportal.example/mcontact.htm", loadedUrl(main));
		main.selectItem(0, false);
		waitFor(() -> shown(main) instanceof HomePage);
		main.findViewById(R.id.homepage_terms).performClick();
		assertEquals("http://www.propertyportal.example/mterms.htm", loadedUrl(main));
		assertTrue(shown(rotated()) instanceof HomePage);
	}

	static String loadedUrl(MainActivity main) {
		// Reads the last URL loaded into the webview of the fragment now shown.
		return shadowOf((WebView) shown(main).getView().findViewById(R.id.webview)).getLastLoadedUrl();
	}
}
