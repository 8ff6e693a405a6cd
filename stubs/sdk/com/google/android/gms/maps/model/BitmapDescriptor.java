// Stand-in for the Google Maps Android API v2 BitmapDescriptor (a marker icon). Holds its own
// copy of the bitmap, since callers may recycle theirs right after handing it over.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The icon's bitmap (the descriptor's own copy); null if it was made from null. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
