/*
 * Robolectric tests of the near-by property search, driven from the home screen's button. deviceAt
 * sets up the shadow location service with a granted fine-location permission, a GPS provider that
 * is on or off, and a last GPS fix. Each test calls deviceAt before it opens the home screen and
 * clicks the button. It then checks the map screen's markers and info window, or the dialogs shown
 * when location is off or nothing is near.
 */
package com.solvotro.efyapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.solvotro.efyapp.AppTest;
import com.solvotro.efyapp.MainActivity;
import com.solvotro.efyapp.R;
import com.solvotro.efyapp.data.MarkerInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NearByTest extends AppTest {

	/** The device's location provider, on or off, and its last fix. */
	static void deviceAt(boolean enabled, double lat, double lng) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
		// The network provider is forced off on every call, so the enabled flag alone decides
		// whether any provider is on.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	static String infoWindowLabel(FindPropertyNearBy screen) {
		MapView map = screen.mapView;
		// Reads the MapView's last child because the map's showInfoWindow removes the previous
		// window and appends the new one.
		return ((TextView) map.getChildAt(map.getChildCount() - 1).findViewById(R.id.marker_label)).getText().toString();
	}

	@Test
	public void propertiesAroundTheDeviceAreMarkedAndOpen() throws Exception {
		deviceAt(true, 3.1073, 101.6067);
		MainActivity main = home();
		main.findViewById(R.id.homepage_find_property_nearby).performClick();
		final FindPropertyNearBy screen = (FindPropertyNearBy) shown(main);
		assertEquals("Current Location", infoWindowLabel(screen));
		// 21 is one more than the 20-record page the near-by search answers, sorted by distance,
		// so index 1 is read as the nearest.
		waitFor(() -> screen.markerList.size() == 21);
		Marker nearest = (Marker) screen.markerList.get(1);
		MarkerInfo info = (MarkerInfo) screen.eventMarkerMap.get(nearest);
		assertEquals("Petaling Jaya Heights 18", info.getTitle());
		nearest.showInfoWindow();
		assertEquals("Petaling Jaya Heights 18", infoWindowLabel(screen));
		// A click on the open window goes to the map's info window listener, which should lead to
		// the property's details.
		screen.mapView.getChildAt(screen.mapView.getChildCount() - 1).performClick();
		assertTrue(shown(main) instanceof PropertyDetails);
		assertEquals("118", PropertyDetails.pid);
		assertTrue(shown(rotated()) instanceof PropertyDetails);
	}

	@Test
	public void locationOffOffersTheSettingsAndFarAwayFindsNothing() throws Exception {
		deviceAt(false, 0, 0);
		MainActivity main = home();
		main.findViewById(R.id.homepage_find_property_nearby).performClick();
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		main.selectItem(0, false);
		// This fix lies far from the first test's point, and the near-by search keeps only
		// properties within 50 km.
		deviceAt(true, 51.5, 0.12);
		main.findViewById(R.id.homepage_find_property_nearby).performClick();
		waitForDialog("No Property Found.");
	}
}
