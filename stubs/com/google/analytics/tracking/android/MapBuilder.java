// Stand-in for com.google.analytics.tracking.android.MapBuilder (Google Analytics v3, not served
// here): builds the parameter map of one hit (&t hit type, &ec/&ea/&el/&ev of an event).
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> mMap = new HashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.set("&t", "event");
		builder.set("&ec", category);
		builder.set("&ea", action);
		builder.set("&el", label);
		builder.set("&ev", value == null ? null : Long.toString(value));
		return builder;
	}

	public static MapBuilder createAppView() {
		MapBuilder builder = new MapBuilder();
		builder.set("&t", "appview");
		return builder;
	}

	private void set(String key, String value) {
		if (value != null) {
			mMap.put(key, value);
		}
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(mMap);
	}
}
