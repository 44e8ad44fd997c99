// Plain stand-in for the maker's advertisement component: the screen width.
package com.jh.advertisement.util;

import android.content.Context;

public class AdvertisementUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
