package com.valrevio.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Wheel adapter over an array; each row is the item layout with its text set to item.toString(). */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private final Context context;
	private final T[] items;
	private int itemResource;
	private int itemTextResource;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	/** Layout inflated for each row. */
	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	/** Id of the TextView inside the item layout. */
	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(itemResource, parent, false);
		}
		View text = view.findViewById(itemTextResource);
		if (text instanceof TextView) {
			((TextView) text).setText(String.valueOf(items[index]));
		}
		return view;
	}
}
