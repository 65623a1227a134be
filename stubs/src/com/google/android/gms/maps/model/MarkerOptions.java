/*
 * Stand-in for Google Maps v2 (com.google.android.gms.maps), which no registry serves; written from
 * this app's calls only. A map renderer: no tiles are drawn; the map keeps its camera, markers,
 * listeners and info window adapter, and shows a marker's info window inside the MapView.
 */
package com.google.android.gms.maps.model;

/** A marker's position, title, snippet and icon. */
public class MarkerOptions {
	private LatLng position;
	private String title;
	private String snippet;
	private BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
