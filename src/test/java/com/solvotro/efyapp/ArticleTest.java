/*
 * Walks the latest-article tile. It checks a 20-row first page and a 6-row second page, the
 * end-and-back paging, and opening the first article. It then rotates the activity and leaves an
 * article before its reply arrives.
 */
package com.solvotro.efyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.solvotro.efyapp.fragment.ArticleDetails;
import com.solvotro.efyapp.fragment.ArticleList;
import com.solvotro.efyapp.fragment.HomePage;

import org.junit.Test;

public class ArticleTest extends AppTest {

	@Test
	public void articlesAreListedPagedAndOpened() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.homepage_latest_article).performClick();
		assertTrue(shown(main) instanceof ArticleList);
		waitFor(() -> SearchTest.rows(main) == 20);
		shown(main).getView().findViewById(R.id.btn_next).performClick();
		waitFor(() -> SearchTest.rows(main) == 6);
		pastTheEndAndBack(main, "Current article list is latest", 6);
		((ListView) shown(main).getView().findViewById(R.id.myfavlist_listview)).performItemClick(null, 0, 0);
		waitFor(() -> shown(main) instanceof ArticleDetails);
		View details = shown(main).getView();
		assertEquals("Freehold or leasehold (part 4)", PropertyTest.text(details, R.id.titlebar_text));
		assertEquals("Guide", PropertyTest.text(details, R.id.type));
		// The article body reaches the WebView through loadDataWithBaseURL. Only a marker in that
		// HTML is checked.
		assertTrue(shadowOf((WebView) details.findViewById(R.id.article_details_webview)).getLastLoadDataWithBaseURL().data
				.contains("Article 22:"));
		MainActivity again = rotated();
		// After recreation the activity is back on HomePage, not on the article details.
		assertTrue(shown(again) instanceof HomePage);
		again.findViewById(R.id.homepage_latest_article).performClick();
		waitFor(() -> SearchTest.rows(again) == 20);
		((ListView) shown(again).getView().findViewById(R.id.myfavlist_listview)).performItemClick(null, 0, 0);
		// The details reply lands after the loading dialog is cancelled and Back is pressed. It
		// must not push a details screen over HomePage.
		leaveBeforeTheReply(again);
		assertTrue(shown(again) instanceof HomePage);
	}
}
