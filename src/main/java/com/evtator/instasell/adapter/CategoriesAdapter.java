/*
 * Fills a list view with Category rows, each showing a name and a rounded, cached picture. getView
 * reuses recycled rows through ViewHolder tags. It picks how to render the name from the stored
 * language type, then hands the picture URL to the shared ImageLoader. The loader's listener fades
 * a URL in only on its first successful load. The constructor keeps the caller's list itself
 * rather than a copy, so getCount and getView always read its current contents.
 */
package com.evtator.instasell.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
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
import com.evtator.instasell.modal.Category;
import com.evtator.instasell.preferences.Instasellpreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CategoriesAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Category> tweet;
	ViewHolder holder;
	private ContentValues contentValues;
	private String image;
	private Instasellpreferences preferences;
	
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public CategoriesAdapter(Context context, ArrayList<Category> tweet) {
		this.context = context;
		this.tweet = tweet;
		
		// One set of options serves every row: stub, empty-URI and failure drawables, memory and
		// disk caching, and corners rounded to a 20-pixel radius.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
		
		// Held once here so getView can read the language type for each row without looking the
		// preferences up again.
		preferences = Instasellpreferences.getInstance(context);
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
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Category t = tweet.get(position);

		// With no row to recycle, a new row is inflated and its two child views are cached in the
		// tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.categorylistadapter, null);
			holder = new ViewHolder();
			holder.categoryname = (TextView) convertView.findViewById(R.id.txtcategory);
			holder.img = (ImageView) convertView.findViewById(R.id.categoryimage);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// For "ar" the name is parsed as HTML and reduced to plain text, so tags and entities in
		// it are resolved; other languages show the raw string. getlanguagetype must not return
		// null.
		if(preferences.getlanguagetype().equals("ar"))
		{
		holder.categoryname.setText(Html.fromHtml(t.getCategoryname()).toString());
		}
		else
		{
			holder.categoryname.setText(t.getCategoryname());
		}
		image = t.getCategoryimage().replaceAll("@", "/");
		Log.e("image", image);
		ImageLoader.getInstance().displayImage(image, holder.img, options, animateFirstListener);
		return convertView;

	}

	static class ViewHolder {
		TextView categoryname;
		ImageView img;
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so all instances of this adapter share one record of faded-in URLs for the life
		 * of the process. Entries are never removed.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap gets neither a fade nor a record. The first non-null load of a URL
			// fades in over 500 ms, and later loads of that URL appear at once.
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
