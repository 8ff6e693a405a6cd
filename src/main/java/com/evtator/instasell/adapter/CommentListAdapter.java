/*
 * Fills a list view with AddComment rows, each showing the commenter's name, the comment text and
 * the commenter's picture. getView reuses recycled rows through ViewHolder tags. It sends a usable
 * picture URL to the shared ImageLoader and otherwise shows a local avatar drawable. The loader's
 * listener fades each URL in only the first time it loads. The list given to the constructor is
 * kept as is, so later changes to it are what the adapter reports.
 */
package com.evtator.instasell.adapter;

import android.content.ContentValues;
import android.content.Context;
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
import com.evtator.instasell.modal.AddComment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AddComment> tweet;
	ViewHolder holder;
	private ContentValues contentValues;
	/**
	 * userimage is only scratch space for the URL of the row being bound. It carries nothing from
	 * one getView call to the next.
	 */
	private String image,userimage;
	
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public CommentListAdapter(Context context, ArrayList<AddComment> tweet) {
		this.context = context;
		this.tweet = tweet;
		
		// Options shared by every row: stub, empty-URI and failure drawables, memory and disk
		// caching, and a 20-pixel corner radius.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(20))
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
		// Ids are plain positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final AddComment t = tweet.get(position);

		// A fresh row inflates the layout and caches its three child views in the tag. A recycled
		// row just reads them back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.commentlistadapter, null);
			holder = new ViewHolder();
			holder.userpicimg = (ImageView) convertView.findViewById(R.id.picc);
			holder.txtpreferencename = (TextView) convertView.findViewById(R.id.txtpreferencename);
			holder.txtpreferencecategory = (TextView) convertView.findViewById(R.id.txtpreferencecategory);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both text fields are set on every bind, so a recycled row never keeps the previous
		// comment's text.
		holder.txtpreferencename.setText(t.getCommentusername());
		holder.txtpreferencecategory.setText(t.getCommentdescription());
		// A picture is loaded only when the value is none of "NULL", "" and "null"; any of these
		// three falls back to the avatar. getCommentuserimage must not return null.
		if(!t.getCommentuserimage().equals("NULL") && !t.getCommentuserimage().equals("") && !t.getCommentuserimage().equals("null"))
		{
			userimage = t.getCommentuserimage().replaceAll("@", "/");
			Log.e("image", userimage);
			ImageLoader.getInstance().displayImage(userimage, holder.userpicimg, options, animateFirstListener);
		}
		else
		{
			// Setting the fallback explicitly also replaces any picture left over from the item
			// this row showed before, and cancelling keeps a load still pending for that item
			// from replacing the fallback later.
			ImageLoader.getInstance().cancelDisplayTask(holder.userpicimg);
			holder.userpicimg.setImageResource(R.drawable.avater_img );
		}
		return convertView;

	}

	static class ViewHolder {
		TextView txtpreferencename,txtpreferencecategory;
		ImageView userpicimg;
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * This static list belongs to this adapter's own listener class, so a URL faded in here
		 * can still fade in once in another adapter.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Only a successfully loaded bitmap counts. Its URL fades in over 500 ms the first
			// time and is recorded, so later displays skip the animation.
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
