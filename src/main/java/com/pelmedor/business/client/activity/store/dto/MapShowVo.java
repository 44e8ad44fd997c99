/*
 * Pairs a store with the latitude and longitude used to place it on a map; the coordinates stay 0
 * and the store null until set.
 */
package com.pelmedor.business.client.activity.store.dto;

/**
 * 地图上显示的门店及其经纬度
 */
public class MapShowVo {

	private double latitude;
	private double longitude;
	private StoreListVo store;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public StoreListVo getStore() {
		return store;
	}

	public void setStore(StoreListVo store) {
		this.store = store;
	}
}
