// Stand-in for the Google Maps API v1 MapActivity: the Activity base class for screens holding
// a MapView. Adds nothing but the abstract isRouteDisplayed(). No network access.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    public MapActivity() {
    }

    /** Whether the activity shows route information. */
    protected abstract boolean isRouteDisplayed();
}
