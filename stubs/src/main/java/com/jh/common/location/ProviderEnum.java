// Stand-in for the maker's location component: the location provider to ask.
package com.jh.common.location;

import android.location.LocationManager;

public enum ProviderEnum {
    NETWROK(LocationManager.NETWORK_PROVIDER);

    final String provider;

    ProviderEnum(String provider) {
        this.provider = provider;
    }
}
