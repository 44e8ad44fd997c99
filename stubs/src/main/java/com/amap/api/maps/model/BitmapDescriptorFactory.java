// Plain stand-in for the map SDK's marker icon factory: colour hues in degrees.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
	public static final float HUE_RED = 0f;
	public static final float HUE_YELLOW = 60f;
	public static final float HUE_BLUE = 240f;

	/**
	 * The hue is ignored here; the map SDK's factory gives a default marker tinted by that hue.
	 */
	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor();
	}
}
