package com.solvotro.efyapp.data;

/**
 * What a map marker stands for: a property (its id) or the device's own location.
 */
public class MarkerInfo {
	private String id;
	private String title;
	private double lat;
	private double lng;
	private boolean currentlocation;

	/**
	 * Pass currentlocation as true for the device's own position; when it is false, id is the
	 * property's.
	 */
	public MarkerInfo(String id, String title, double lat, double lng, boolean currentlocation) {
		this.id = id;
		this.title = title;
		this.lat = lat;
		this.lng = lng;
		this.currentlocation = currentlocation;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public boolean isCurrentlocation() {
		return currentlocation;
	}
}
