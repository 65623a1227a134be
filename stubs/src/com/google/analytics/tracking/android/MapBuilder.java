/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android), which no registry
 * serves; written from this app's calls only. An analytics service: it builds the hits the app
 * asks for and logs them; nothing is sent anywhere.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/** Builds one hit's parameters. */
public class MapBuilder {
	private final Map<String, String> map = new HashMap<String, String>();

	private MapBuilder set(String key, Object value) {
		if (value != null) {
			map.put(key, value.toString());
		}
		return this;
	}

	public static MapBuilder createAppView() {
		return new MapBuilder().set("&t", "appview");
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label).set("&ev", value);
	}

	public static MapBuilder createException(String description, Boolean fatal) {
		return new MapBuilder().set("&t", "exception").set("&exd", description).set("&exf", fatal ? "1" : "0");
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
