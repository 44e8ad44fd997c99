// Stand-in for the maker's location component: receives a located province/city on the main thread.
package com.jh.common.location;

public interface JHLocationListener {

    void onLocationChanged(LocationInfo location);
}
