package com.evtator.instasell.showoverlays;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

/**
 * An item overlay for a map, with a hook for a tap on an item's balloon. Nothing here shows a
 * balloon, so the hook is not called.
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
	}

	/** An item's balloon was tapped; true hides the balloon. The base returns false. */
	protected boolean onBalloonTap(int index, Item item) {
		return false;
	}
}
