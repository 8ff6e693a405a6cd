// Stand-in for the Google Maps API v1 ItemizedOverlay: an Overlay made of OverlayItems, which a
// subclass supplies through size() and createItem(int) and publishes with populate(). Draws
// nothing and keeps no items, and the stand-in MapView passes on no taps. No network access.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    /** The stand-in draws nothing, so the marker is not kept. */
    public ItemizedOverlay(Drawable defaultMarker) {
    }

    /**
     * Sets the drawable's bounds so that the middle of its bottom edge is at (0, 0), where a
     * marker's point is; returns the same drawable.
     */
    protected static Drawable boundCenterBottom(Drawable balloon) {
        int width = balloon.getIntrinsicWidth();
        int height = balloon.getIntrinsicHeight();
        balloon.setBounds(-width / 2, -height, width - width / 2, 0);
        return balloon;
    }

    /** The item at index i. */
    protected abstract Item createItem(int i);

    /** How many items there are. */
    public abstract int size();

    /** Would read all items again; the stand-in keeps none. */
    protected final void populate() {
    }

    /** An item was tapped; true if handled. The base returns false. */
    protected boolean onTap(int index) {
        return false;
    }
}
