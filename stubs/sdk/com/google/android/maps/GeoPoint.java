// Stand-in for the Google Maps API v1 (com.google.android.maps) GeoPoint: a point in integer
// microdegrees (degrees * 1E6). The stand-in map places nothing, so the point is not kept. No
// network access.
package com.google.android.maps;

public class GeoPoint {

    public GeoPoint(int latitudeE6, int longitudeE6) {
    }
}
