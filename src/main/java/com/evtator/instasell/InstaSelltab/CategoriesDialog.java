/*
 * Shows a title-less dialog with one wheel listing the given category names, and keeps the done
 * button's tag set to the category ID of the row the wheel rests on. The constructor does all the
 * wiring: it sets the adapter, makes a tap select the tapped row, and adds a scroll listener that
 * refreshes the tag when a drag or fling stops. Callers get the done and cancel buttons through
 * the getters, attach their own click handlers and read the tag when done is pressed.
 */
package com.evtator.instasell.InstaSelltab;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.widget.Button;

import com.valrevio.wheel.OnWheelChangedListener;
import com.valrevio.wheel.OnWheelClickedListener;
import com.valrevio.wheel.OnWheelScrollListener;
import com.valrevio.wheel.WheelView;
import com.valrevio.wheel.adapter.ArrayWheelAdapter;
import com.evtator.instasell.R;
import com.evtator.instasell.modal.CategoryList;

import java.util.ArrayList;

public class CategoriesDialog extends Dialog {

	private String[] items;
	private boolean timeChanged = false;
	private boolean timeScrolled = false;
	private WheelView ampm;
	private Button donebutton;
	private Button cancelbutton;
	private ArrayList<String>categorylist;



	/**
	 * Precondition: items[i] and CategoryList.getInstance().get(i) must describe the same
	 * category, because the wheel shows the strings but the tag is read from the singleton list at
	 * the same index; if the wheel rests on row 3, the tag becomes the ID of list entry 3.
	 */
	public CategoriesDialog(final Context context,final String[] items) 
	{
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.categorydialog);

		ampm = (WheelView) findViewById(R.id.wheel_one);

		donebutton=(Button)findViewById(R.id.categorydonebutton);
		cancelbutton=(Button)findViewById(R.id.categorycancelbutton);
		// The adapter inflates wheel_text_item for each row and writes the string into its
		// R.id.text view.
		ArrayWheelAdapter<String> ampmAdapter = new ArrayWheelAdapter<String>(context, items);
		ampmAdapter.setItemResource(R.layout.wheel_text_item);
		ampmAdapter.setItemTextResource(R.id.text);
		ampm.setViewAdapter(ampmAdapter);	
		addChangingListener(ampm, "Time");		
		// Seeds the tag with the shown item's category ID, so done works without scrolling.
		donebutton.setTag(CategoryList.getInstance().get(ampm.getCurrentItem()).getCategoryid());
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Changes that arrive during a scroll are not handled here; the tag is set once,
				// in onScrollingFinished, after the wheel has stopped.
				if (!timeScrolled) {

					timeChanged = true;	



					timeChanged = false;
				}
			}
		};
		ampm.addChangingListener(wheelListener);

		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				// A tap animates the wheel to the tapped row instead of jumping to it.
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		ampm.addClickingListener(click);

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}
			public void onScrollingFinished(WheelView wheel) {				
				timeScrolled = false;
				timeChanged = true;
				Log.e("mins in scrolling finish", ""+ampm.getCurrentItem());
				Log.e("mins in scrolling finish", ""+items[ampm.getCurrentItem()]);
				// Reads the current item only after scrolling stops, so the tag matches the row
				// that is finally centred and not one passed mid-scroll.
				donebutton.setTag(CategoryList.getInstance().get(ampm.getCurrentItem()).getCategoryid());
				Log.e("", "name of the selected item==="+CategoryList.getInstance().get(ampm.getCurrentItem()).getCategoryname());
				Log.e("", "id of the selected item==="+CategoryList.getInstance().get(ampm.getCurrentItem()).getCategoryid());


				timeChanged = false;

			}
		};
		ampm.addScrollingListener(scrollListener);	
	}

	private void addChangingListener(WheelView wheel, final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
	}

	public Button getDonebutton() {
		return donebutton;
	}


	public Button getCancelbutton() {
		return cancelbutton;
	}


}
