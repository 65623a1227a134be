/*
 * Stand-in for Google Maps v2 (com.google.android.gms.maps), which no registry serves; written from
 * this app's calls only. A map renderer: no tiles are drawn; the map keeps its camera, markers,
 * listeners and info window adapter, and shows a marker's info window inside the MapView.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/** The map's state: camera, markers, listeners and the info window. */
public class GoogleMap {
	private final MapView mapView;
	private final UiSettings uiSettings = new UiSettings();
	private CameraUpdate camera;
	private OnMarkerClickListener onMarkerClickListener;
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private View infoWindow;
	private int markerCount;

	GoogleMap(MapView mapView) {
		this.mapView = mapView;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** No location layer is drawn. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public Marker addMarker(MarkerOptions options) {
		return new Marker(this, options, "m" + markerCount++);
	}

	/**
	 * Puts the marker's window into the MapView, replacing the open one: the adapter's window, else
	 * its contents, else the title and snippet. A tap on it goes to the info window listener.
	 */
	public void showInfoWindow(final Marker marker, String snippet) {
		View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
		if (window == null && infoWindowAdapter != null) {
			window = infoWindowAdapter.getInfoContents(marker);
		}
		if (window == null) {
			TextView text = new TextView(mapView.getContext());
			text.setText(snippet == null ? marker.getTitle() : marker.getTitle() + "\n" + snippet);
			window = text;
		}
		window.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (onInfoWindowClickListener != null) {
					onInfoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		if (infoWindow != null) {
			mapView.removeView(infoWindow);
		}
		infoWindow = window;
		// Unlike Google Maps, which renders the info window as an image, this stub adds it as a
		// live view.
		mapView.addView(window);
	}
}
