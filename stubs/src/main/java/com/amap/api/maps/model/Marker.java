// Plain stand-in for the map SDK's marker: its position, title and snippet; no info window is ever shown.
package com.amap.api.maps.model;

public class Marker {
	private final LatLng position;
	private final String title;
	private final String snippet;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		snippet = options.snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	/**
	 * Always false in this stub; the map SDK reports whether the marker's info window is open.
	 */
	public boolean isInfoWindowShown() {
		return false;
	}

	public void hideInfoWindow() {
	}
}
