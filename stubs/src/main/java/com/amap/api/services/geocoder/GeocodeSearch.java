// Stand-in for the map vendor's search SDK: geocoding through Android's Geocoder on a worker thread, answered on the UI thread (rCode 0 = success).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {

    /** rCode of a query the geocoder could not answer. */
    private static final int FAILED = 1;

    public interface OnGeocodeSearchListener {

        void onGeocodeSearched(GeocodeResult result, int rCode);

        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }

    private final Geocoder geocoder;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        geocoder = new Geocoder(context.getApplicationContext(), Locale.CHINA);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= 33) {
                        geocoder.getFromLocationName(query.locationName, 5, new Geocoder.GeocodeListener() {
                            @Override
                            public void onGeocode(List<Address> addresses) {
                                answer(query, addresses, 0);
                            }

                            @Override
                            public void onError(String message) {
                                answer(query, null, FAILED);
                            }
                        });
                    } else {
                        answer(query, geocoder.getFromLocationName(query.locationName, 5), 0);
                    }
                } catch (Exception e) {
                    // Any failure gives rCode 1 and a null result, where the SDK reports a code
                    // per error.
                    answer(query, null, FAILED);
                }
            }
        }.start();
    }

    private void answer(GeocodeQuery query, List<Address> addresses, final int rCode) {
        final GeocodeResult result;
        if (rCode == 0) {
            List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
            if (addresses != null) {
                for (Address a : addresses) {
                    if (a.hasLatitude() && a.hasLongitude()) {
                        // The address is the geocoder's first line, or the query's own name when
                        // there is none, not the SDK's formatted one; places lacking coordinates
                        // are dropped.
                        found.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude()),
                                a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : query.locationName));
                    }
                }
            }
            result = new GeocodeResult(found);
        } else {
            result = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(result, rCode);
                }
            }
        });
    }
}
