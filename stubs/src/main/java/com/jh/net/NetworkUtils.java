// Stand-in for the maker's network helper: same answer as NetStatus (Android's ConnectivityManager).
package com.jh.net;

import android.content.Context;

public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		return NetStatus.hasNet(context);
	}
}
