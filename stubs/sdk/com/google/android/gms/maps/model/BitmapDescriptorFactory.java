// Stand-in for the Google Maps Android API v2 BitmapDescriptorFactory (makes marker icons).
// Only fromBitmap, the one the app uses. No network access.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** An icon from a copy of the bitmap, so the caller may recycle the original at once. */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            return new BitmapDescriptor(null);
        }
        Bitmap.Config config = image.getConfig() != null ? image.getConfig()
                : Bitmap.Config.ARGB_8888;
        return new BitmapDescriptor(image.copy(config, false));
    }
}
