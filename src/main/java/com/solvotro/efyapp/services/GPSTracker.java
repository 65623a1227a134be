/*
 * Takes a single location reading in the constructor. It tries the GPS provider, then the network
 * provider, and stores the coordinates of the first enabled one that has a last known location.
 * The getters only return what the constructor found, so a fresh reading needs a new instance.
 * When canGetLocation is false, a caller can use showSettingsAlert to send the user to the system
 * settings.
 */
package com.solvotro.efyapp.services;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's last known location from the enabled GPS or network provider.
 */
public class GPSTracker {

	private final Context context;
	private boolean canGetLocation = false;
	/**
	 * Both stay 0 when no enabled provider has a cached location.
	 */
	private double latitude = 0;
	private double longitude = 0;

	public GPSTracker(Context context) {
		this.context = context;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// The network provider is read only when GPS is disabled or has no last known location.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (!locationManager.isProviderEnabled(provider)) {
				continue;
			}
			// This is set as soon as any provider is enabled, before a location is known, so true
			// can still leave both coordinates at 0.
			canGetLocation = true;
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				break;
			}
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Asks the user to turn location on, and opens the location settings on Settings.
	 */
	public void showSettingsAlert() {
		new AlertDialog.Builder(context)
				.setTitle("Location settings")
				.setMessage("Location is not enabled. Do you want to go to the settings menu?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system location source settings. Nothing here reads the
						// location again when the user comes back.
						context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}
}
