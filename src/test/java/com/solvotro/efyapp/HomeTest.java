/*
 * Checks navigation from a started MainActivity: each home tile opens its own fragment, the side
 * drawer lists rows that change with login state and opens and closes from the action-bar menu
 * icon, and the action-bar search view hides and restores the logo. The static helpers frame and
 * drawerTitles are also used by other tests, to push the drawer's slide forward and to read the
 * drawer's rows as one string.
 */
package com.solvotro.efyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.solvotro.efyapp.fragment.ArticleList;
import com.solvotro.efyapp.fragment.FindAnAgent;
import com.solvotro.efyapp.fragment.FindAnDeveloper;
import com.solvotro.efyapp.fragment.FindPropertyNearBy;
import com.solvotro.efyapp.fragment.HomePage;
import com.solvotro.efyapp.fragment.MyWebView;
import com.solvotro.efyapp.fragment.SearchProperty;

import org.junit.Test;

public class HomeTest extends AppTest {

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		MainActivity main = home();
		assertTrue(shown(main) instanceof HomePage);
		// tiles and screens are parallel arrays, so index i of one pairs with index i of the other
		// and both must keep the same length and order; contact-us and terms both land on
		// MyWebView.
		int[] tiles = { R.id.homepage_search_property, R.id.homepage_find_an_agent, R.id.homepage_find_a_developer,
				R.id.homepage_latest_article, R.id.homepage_find_property_nearby, R.id.homepage_contact_us, R.id.homepage_terms };
		Class<?>[] screens = { SearchProperty.class, FindAnAgent.class, FindAnDeveloper.class, ArticleList.class,
				FindPropertyNearBy.class, MyWebView.class, MyWebView.class };
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			assertEquals(screens[i], shown(main).getClass());
			// Returns home through the drawer's first item so that the next tile is clicked from
			// HomePage; the wait lets that switch complete before the next click.
			main.selectItem(0, false);
			waitFor(() -> shown(main) instanceof HomePage);
		}
	}

	@Test
	public void drawerListsItsItemsAndMenuIconTogglesIt() throws Exception {
		MainActivity main = home();
		// Logged out, the drawer offers three rows in this order, rendered by drawerTitles as [A,
		// B, C].
		assertEquals("[HOME, LOGIN, MY FAVOURITE]", drawerTitles(main));
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		View menu = main.findViewById(R.id.actionbar_menu);
		View panel = main.findViewById(R.id.relative_layout);
		menu.performClick();
		// frame always returns true, so it sits in the condition only to draw one frame per poll,
		// which moves the drawer's slide along until it is open.
		waitFor(() -> frame(main) && drawer.isDrawerOpen(panel));
		menu.performClick();
		waitFor(() -> frame(main) && !drawer.isDrawerVisible(panel));
		// The logged-in sidebar moves MY FAVOURITE up to row 1 and puts LOGOUT last.
		main.sidebarUpdate(MainActivity.SIDEBAR_LOGIN);
		waitFor(() -> drawerTitles(main).equals("[HOME, MY FAVOURITE, LOGOUT]"));
	}

	@Test
	public void searchBarOpensAndCloses() throws Exception {
		MainActivity main = home();
		SearchView search = (SearchView) main.findViewById(R.id.actionbar_searchbar);
		View logo = main.findViewById(R.id.actionbar_logo);
		search.setIconified(false);
		assertEquals(View.INVISIBLE, logo.getVisibility());
		// The query is emptied first; collapsing the view must then bring the logo back and leave
		// the view iconified.
		search.setQuery("", false);
		search.setIconified(true);
		assertEquals(View.VISIBLE, logo.getVisibility());
		assertTrue(search.isIconified());
	}

	/** Draws the window once, as a frame would, so that the drawer's slide moves on. */
	static boolean frame(MainActivity main) {
		// The 320 by 480 bitmap is only a throwaway target; what matters is the draw pass over the
		// window.
		main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
		return true;
	}

	static String drawerTitles(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.listview_drawer);
		StringBuilder titles = new StringBuilder("[");
		// Each adapter item is appended through its toString with ", " between items, so an empty
		// adapter gives "[]".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.append(i > 0 ? ", " : "").append(list.getAdapter().getItem(i));
		}
		return titles.append("]").toString();
	}
}
