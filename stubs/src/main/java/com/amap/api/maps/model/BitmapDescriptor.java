// Plain stand-in for the map SDK's marker icon.
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
