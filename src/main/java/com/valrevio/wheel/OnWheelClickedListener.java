package com.valrevio.wheel;

/** Notified when a row is tapped without dragging. */
public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
