/*
 * Fills a list view with NotificationPreference rows, each showing the preference name and the
 * value of getPreferenceId in two text views. getView inflates a row only when none is given to
 * recycle, and otherwise reads the cached views back from the row's ViewHolder tag. The
 * constructor keeps the caller's list itself, so getCount and getView always see its current size
 * and items.
 */
package com.evtator.instasell.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtator.instasell.R;
import com.evtator.instasell.modal.NotificationPreference;

import java.util.ArrayList;

public class NotificationpreferenceAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NotificationPreference> tweet;
	ViewHolder holder;
	private ContentValues contentValues;
	private String image;
	
	public NotificationpreferenceAdapter(Context context, ArrayList<NotificationPreference> tweet) {
		this.context = context;
		this.tweet = tweet;
		
	}

	@Override
	public int getCount() {
		return tweet.size();
	}

	@Override
	public Object getItem(int position) {
		return tweet.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final NotificationPreference t = tweet.get(position);

		// A new row caches its two text views in the tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.notificationpreferencedapater, null);
			holder = new ViewHolder();
			holder.txtpreferencename = (TextView) convertView.findViewById(R.id.txtpreferencename);
			holder.txtpreferencecategory = (TextView) convertView.findViewById(R.id.txtpreferencecategory);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtpreferencename.setText(t.getPreferenceName());
		// The second text view, txtpreferencecategory, is filled with getPreferenceId. Both fields
		// are set on every bind, so recycled rows show only the current item.
		holder.txtpreferencecategory.setText(t.getPreferenceId());
		return convertView;

	}

	static class ViewHolder {
		TextView txtpreferencename,txtpreferencecategory;
	}
	
}
