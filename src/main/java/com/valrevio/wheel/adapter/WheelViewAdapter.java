/*
 * Declares how a WheelView gets its row count and builds or reuses the view for each row.
 */
package com.valrevio.wheel.adapter;

import android.view.View;
import android.view.ViewGroup;

/** Supplies the rows of a {@link com.valrevio.wheel.WheelView}. */
public interface WheelViewAdapter {
	int getItemsCount();

	/** Returns the row view for index, reusing convertView when it is not null. */
	View getItem(int index, View convertView, ViewGroup parent);
}
