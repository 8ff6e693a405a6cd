/*
 * Builds the map popup for an OverlayItem: the constructor inflates the balloon layout into an
 * inner LinearLayout and wires its close image. setData then fills that popup from an item. The
 * inner layout's visibility is the shared state: the close button hides it, and every setData call
 * shows it again.
 */
package com.evtator.instasell.showoverlays;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.evtator.instasell.R;

public class BalloonOverlayView<Item extends OverlayItem> extends FrameLayout {

	private LinearLayout layout;
	private TextView title;
	private TextView snippet;
	private Context context;
	private LinearLayout mainLayout;

	/**
	 * Create a new BalloonOverlayView.
	 * 
	 * @param context
	 *            - The activity context.
	 * @param balloonBottomOffset
	 *            - The bottom padding (in pixels) to be applied when rendering
	 *            this view.
	 */
	public BalloonOverlayView(Context context, int balloonBottomOffset) {
		super(context);
		this.context = context;
		// Ten pixels of horizontal padding on each side, and the caller's offset as bottom padding
		// so the balloon sits above its marker.
		setPadding(10, 0, 10, balloonBottomOffset);

		layout = new LinearLayout(context);
		layout.setVisibility(VISIBLE);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		

		// Inflating with `layout` as root attaches the inflated views inside it and returns
		// `layout` itself, so the lookups below search that subtree.
		View v = inflater.inflate(R.layout.balloon_overlay, layout);

		title =(TextView) v.findViewById(R.id.balloon_item_title);
		snippet =(TextView) v.findViewById(R.id.balloon_item_snippet);
		mainLayout =(LinearLayout) v.findViewById(R.id.balloon_main_layout);
		
	
		
		ImageView close=(ImageView)v.findViewById(R.id.close_img_button);
	
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides only the inner layout, not this FrameLayout, so a later setData call can
				// make the balloon reappear.
				layout.setVisibility(View.GONE);
				
			}
		});
		
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.NO_GRAVITY;
		
		addView(layout, params);
		
		
	}

	
	
	
	
	/**
	 * Sets the view data from a given overlay item.   
	 * 
	 * @param item
	 *            - The overlay item containing the relevant view data (title
	 *            and snippet).
	 */
	public void setData(Item item) {
		layout.setVisibility(VISIBLE);
		// Keeps the item reachable from the layout through getTag().
		layout.setTag(item);
		
		// A null title or snippet hides its TextView instead of showing empty text, so the balloon
		// shrinks to the fields present.
		if (item.getTitle() != null) {
			title.setVisibility(VISIBLE);
			title.setText(item.getTitle());
			
		} else {
			title.setVisibility(GONE);
		}

		if (item.getSnippet() != null) {
			snippet.setVisibility(VISIBLE);
			snippet.setText(item.getSnippet());
			
		} else {
			snippet.setVisibility(GONE);
		}

		
	}
	
	
}
