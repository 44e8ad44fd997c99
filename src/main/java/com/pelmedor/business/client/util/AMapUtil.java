/*
 * Copies a search-service LatLonPoint's latitude and longitude into a map LatLng; a null point
 * throws.
 */
package com.pelmedor.business.client.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 地图坐标转换
 */
public class AMapUtil {

	public static LatLng convertToLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
