/*
 * Stand-in for Google Maps v2 (com.google.android.gms.maps), which no registry serves; written from
 * this app's calls only. A map renderer: no tiles are drawn; the map keeps its camera, markers,
 * listeners and info window adapter, and shows a marker's info window inside the MapView.
 */
package com.google.android.gms.maps;

public class UiSettings {
	private boolean myLocationButtonEnabled = true;

	/**
	 * Stored only; no button exists here.
	 */
	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
