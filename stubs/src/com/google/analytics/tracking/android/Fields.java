/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android), which no registry
 * serves; written from this app's calls only. An analytics service: it builds the hits the app
 * asks for and logs them; nothing is sent anywhere.
 */
package com.google.analytics.tracking.android;

public class Fields {
	public static final String SCREEN_NAME = "&cd";
}
