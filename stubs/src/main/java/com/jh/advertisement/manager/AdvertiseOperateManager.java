// Plain stand-in for the maker's advertisement component: no ad server exists, so views and clicks are not reported.
package com.jh.advertisement.manager;

import android.content.Context;

import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

public class AdvertiseOperateManager {
	private static final AdvertiseOperateManager instance = new AdvertiseOperateManager();

	public static AdvertiseOperateManager getInstance() {
		return instance;
	}

	public void browseAdvertise(Context context, AdvertiseResponseDTO advertise, int position) {
	}

	public void clickAdvertise(Context context, AdvertiseResponseDTO advertise, int position) {
	}
}
