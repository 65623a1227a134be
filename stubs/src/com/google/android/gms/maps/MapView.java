/*
 * Stand-in for Google Maps v2 (com.google.android.gms.maps), which no registry serves; written from
 * this app's calls only. A map renderer: no tiles are drawn; the map keeps its camera, markers,
 * listeners and info window adapter, and shows a marker's info window inside the MapView.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain view that holds its GoogleMap and shows the open info window. */
public class MapView extends FrameLayout {
	private GoogleMap map;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
		map = new GoogleMap(this);
	}

	/**
	 * Empty here; the real MapView resumes rendering.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public GoogleMap getMap() {
		return map;
	}
}
