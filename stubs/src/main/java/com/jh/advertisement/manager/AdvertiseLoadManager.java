// Plain stand-in for the maker's advertisement component: no ad exists, so every load reports an empty list.
package com.jh.advertisement.manager;

import android.app.Activity;

import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

import java.util.ArrayList;

public class AdvertiseLoadManager {

	public static void loadAdvertiseInfos(Activity activity, int position, int type, IAdvertiseLoadResult result) {
		result.success(new ArrayList<AdvertiseResponseDTO>());
	}
}
