/*
 * Fills the home list with Common ads. Each row shows the poster's name and picture, the ad name,
 * text, age in days, price, likes, distance, comment count and ad picture, and the comment icon
 * opens CommentListActivity for that ad. getView reuses recycled rows through ViewHolder tags. It
 * rewrites every field on each bind, clearing or falling back where a value is missing, so no data
 * leaks from a row's previous item. Pictures go through the shared ImageLoader, whose listener
 * fades each URL in only on its first load. The constructor keeps the caller's list rather than a
 * copy.
 */
package com.evtator.instasell.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.evtator.instasell.R;
import com.evtator.instasell.homeTab.CommentListActivity;
import com.evtator.instasell.modal.Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class InstasellAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Common> tweet;
	ViewHolder holder;
	private ContentValues contentValues;
	private String addimage,userimage;

	String km;

	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public InstasellAdapter(Context context, ArrayList<Common> tweet) {
		this.context = context;
		this.tweet = tweet;

		// One option set for both pictures: stub, empty-URI and failure drawables, memory and disk
		// caching, and a 20-pixel corner radius.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(20))
				.build();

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
		// The position is the id, so ids change when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Common t = tweet.get(position);

		// A fresh row inflates homelistadapter and caches all eleven child views in the tag, so
		// recycled rows skip the eleven findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.homelistadapter, null);
			holder = new ViewHolder();

			holder.commenticon = (ImageView) convertView.findViewById(R.id.commenticon);
			holder.txtcomment = (TextView) convertView.findViewById(R.id.commentcount);

			holder.usernametxt = (TextView) convertView.findViewById(R.id.username);

			holder.daystxt = (TextView) convertView.findViewById(R.id.days);
			holder.likestxt = (TextView) convertView.findViewById(R.id.likes);
			holder.nametxt = (TextView) convertView.findViewById(R.id.adname);
			holder.pricetxt = (TextView) convertView.findViewById(R.id.price);
			holder.distancetxt = (TextView) convertView.findViewById(R.id.distance);
			holder.texttxt = (TextView) convertView.findViewById(R.id.textdescription);
			holder.userpicimg = (ImageView) convertView.findViewById(R.id.userpic);
			holder.addpicimg = (ImageView) convertView.findViewById(R.id.addpostedpic);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is set on every bind and replaces the one left from the row's previous
		// item, so a click always opens comments for the ad now shown. The listener captures the
		// final t.
		holder.commenticon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(context, CommentListActivity.class);
				// The ad's primary key travels under the key that CommentListActivity reads.
				i.putExtra(CommentListActivity.EXTRA_AD_ID,t.getPk_id());
				context.startActivity(i);
			}
		});

		holder.txtcomment.setText(t.getCommentcount());
		holder.usernametxt.setText(t.getUsername());
		holder.texttxt.setText(t.getText());
		holder.nametxt.setText(t.getName());
		// Days get a "d" suffix, so 3 becomes "3d". Price is the currency, a space, then the
		// amount, so "USD" and "20" become "USD 20".
		holder.daystxt.setText(t.getDays() + "d");
		holder.pricetxt.setText(t.getCurrency() + " " + t.getPrice());
		// Empty or "NULL" likes clear the field. "0" shows "No like", and any other value, such
		// as "5", shows "5 like".
		if(!t.getLikes().equals("") && !t.getLikes().equals("NULL"))
		{
			if(t.getLikes().equals("0"))
			{
				holder.likestxt.setText("No like");
				
			}
			else
			{
				holder.likestxt.setText(t.getLikes() + " " + "like");	
			}
			
		}
		else
		{
			holder.likestxt.setText("");
		}
		// Only a non-empty value other than "null" is shown, with "Km" appended and no space, so
		// "2.5" becomes "2.5Km". Anything else clears the field, so a recycled row keeps no old
		// distance. getDistance must not return null.
		if (!t.getDistance().equals("null") && !t.getDistance().equals("null") && !t.getDistance().equals("")) {
			Log.e("distand in adapter===", "" + t.getDistance());
			holder.distancetxt.setText(t.getDistance() + "Km");

		} else {
			holder.distancetxt.setText("");
		}
		
		// "NULL", "null" and "" fall back to avater_img. The getter must not return null. A load
		// still pending for the item this row showed before is cancelled, so it cannot replace
		// the fallback later; the same holds for the ad picture below.
		if(!t.getUser_pic().equals("NULL") && !t.getUser_pic().equals("") && !t.getUser_pic().equals("null"))
		{
			userimage = t.getUser_pic().replaceAll("@", "/");
			Log.e("image", userimage);
			ImageLoader.getInstance().displayImage(userimage, holder.userpicimg, options, animateFirstListener);
		}
		else
		{
			ImageLoader.getInstance().cancelDisplayTask(holder.userpicimg);
			holder.userpicimg.setImageResource(R.drawable.avater_img );
		}
		
		// The ad picture follows the same three-way test as the user picture. Its fallback is the
		// smaller avatar drawable, and getPic must not return null.
		if(!t.getPic().equals("NULL") && !t.getPic().equals("") && !t.getPic().equals("null"))
		{
			addimage = t.getPic().replaceAll("@", "/");
			ImageLoader.getInstance().displayImage(addimage, holder.addpicimg, options, animateFirstListener);
		}
		else
		{
			ImageLoader.getInstance().cancelDisplayTask(holder.addpicimg);
			holder.addpicimg.setImageResource(R.drawable.avater_img_small );
		}

		return convertView;

	}

	static class ViewHolder {
		
		TextView usernametxt,daystxt,likestxt,nametxt,pricetxt,txtcomment,distancetxt,texttxt;
		
		ImageView userpicimg,addpicimg,commenticon;
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and never cleared: this adapter's instances share one record of faded-in URLs,
		 * covering both the user and the ad pictures.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is skipped. A URL fades in over 500 ms only the first time it loads
			// successfully and is then recorded, so later rows show it without animation.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
