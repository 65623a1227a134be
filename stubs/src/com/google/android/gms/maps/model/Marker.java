/*
 * Stand-in for Google Maps v2 (com.google.android.gms.maps), which no registry serves; written from
 * this app's calls only. A map renderer: no tiles are drawn; the map keeps its camera, markers,
 * listeners and info window adapter, and shows a marker's info window inside the MapView.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/** A marker on its map. */
public class Marker {
	private final GoogleMap map;
	private final MarkerOptions options;
	private final String id;

	public Marker(GoogleMap map, MarkerOptions options, String id) {
		this.map = map;
		this.options = options;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return options.getTitle();
	}

	public void showInfoWindow() {
		map.showInfoWindow(this, options.getSnippet());
	}
}
