// Stand-in for the maker's location component: fixes from Android's LocationManager, named by Android's Geocoder on a worker thread, reported on the main thread.
package com.jh.common.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocationService {

    private static final LocationService INSTANCE = new LocationService();

    /** Registrations by listener; touched on the main thread only. */
    private final Map<JHLocationListener, Registration> registrations = new HashMap<JHLocationListener, Registration>();
    private Geocoder geocoder;

    public static LocationService getInstance() {
        return INSTANCE;
    }

    public void registerListener(Context context, ProviderEnum provider, int minTime, int minDistance,
            JHLocationListener listener) {
        unregisterListener(listener);
        if (geocoder == null) {
            geocoder = new Geocoder(context.getApplicationContext(), Locale.CHINA);
        }
        Registration registration = new Registration(
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE), listener);
        registrations.put(listener, registration);
        try {
            registration.manager.requestLocationUpdates(provider.provider, minTime, minDistance, registration,
                    Looper.getMainLooper());
            Location last = registration.manager.getLastKnownLocation(provider.provider);
            if (last != null) {
                registration.onLocationChanged(last);
            }
        } catch (RuntimeException e) {
            // no location permission or no such provider: no fix will come
            registrations.remove(listener);
        }
    }

    public void unregisterListener(JHLocationListener listener) {
        Registration registration = registrations.remove(listener);
        if (registration != null) {
            registration.manager.removeUpdates(registration);
        }
    }

    private class Registration implements LocationListener {

        final LocationManager manager;
        final JHLocationListener listener;

        Registration(LocationManager manager, JHLocationListener listener) {
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(final Location location) {
            final Geocoder names = geocoder;
            new Thread() {
                @Override
                public void run() {
                    Address address = null;
                    try {
                        List<Address> list = names.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (list != null && !list.isEmpty()) {
                            address = list.get(0);
                        }
                    } catch (Exception e) {
                        // no geocoder answer: the fix cannot be named
                    }
                    if (address == null || (address.getAdminArea() == null && address.getLocality() == null)) {
                        return;
                    }
                    final LocationInfo info = new LocationInfo(address.getAdminArea(), address.getLocality());
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (registrations.get(listener) == Registration.this) {
                                listener.onLocationChanged(info);
                            }
                        }
                    });
                }
            }.start();
        }
    }
}
