// Stand-in for the map vendor's search SDK: reverse-geocoding result type (the code never asks for one).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
