// Stand-in for the map vendor's search SDK: an address to geocode.
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    final String locationName;

    /** The city is already part of the callers' location name, so Android's Geocoder gets the name only. */
    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
    }
}
