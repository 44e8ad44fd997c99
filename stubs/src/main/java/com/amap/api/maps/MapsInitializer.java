// Plain stand-in for the map SDK's initializer: nothing to set up.
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

public class MapsInitializer {

	public static void initialize(Context context) throws RemoteException {
	}
}
