// Stand-in for the Google Maps Android API v2 BitmapDescriptorFactory (makes marker icons).
// Only fromBitmap, the one the app uses. No network access.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** An icon for the bitmap; the stand-in map draws no icons, so the bitmap is not kept. */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor();
    }
}
