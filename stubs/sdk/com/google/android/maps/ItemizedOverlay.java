// Stand-in for the Google Maps API v1 ItemizedOverlay: an Overlay made of OverlayItems, which a
// subclass supplies through size() and createItem(int) and publishes with populate(). Draws
// nothing, and the stand-in MapView passes on no taps. No network access.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final List<Item> items = new ArrayList<Item>();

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

    /** The item at index i; called by populate(). */
    protected abstract Item createItem(int i);

    /** How many items there are. */
    public abstract int size();

    /** Reads all items again through size() and createItem(int). */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    /** The item at the position, as of the last populate(). */
    public final Item getItem(int position) {
        return items.get(position);
    }

    /** An item was tapped; true if handled. The base returns false. */
    protected boolean onTap(int index) {
        return false;
    }
}
