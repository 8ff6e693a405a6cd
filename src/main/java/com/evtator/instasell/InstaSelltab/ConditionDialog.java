/*
 * Shows a title-less dialog with one wheel of condition strings and keeps the done button's tag
 * equal to the string on the row the wheel rests on. The constructor sets the adapter and adds
 * three listeners: one for change events, one that moves the wheel to a tapped row, and one that
 * updates the tag when scrolling stops. Callers take the two buttons from the getters, add their
 * own handlers and read the tag on done.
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
import com.evtator.instasell.preferences.Instasellpreferences;

public class  ConditionDialog extends Dialog {

	private boolean timeChanged = false;
	private boolean timeScrolled = false;
	private WheelView ampm;
	private Button donebutton;
	private Button cancelbutton;
	private Instasellpreferences preferences;

	public ConditionDialog(final Context context,final String[] items) 
	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.conditiondialog);

		preferences=Instasellpreferences.getInstance(context);
		ampm = (WheelView) findViewById(R.id.wheel_one);

		donebutton=(Button)findViewById(R.id.conditiondonebutton);
		cancelbutton=(Button)findViewById(R.id.conditioncancelbutton);


		// The adapter inflates wheel_text_item for each row and puts the string into R.id.text.
		ArrayWheelAdapter<String> ampmAdapter = new ArrayWheelAdapter<String>(context, items);
		ampmAdapter.setItemResource(R.layout.wheel_text_item);
		ampmAdapter.setItemTextResource(R.id.text);
		ampm.setViewAdapter(ampmAdapter);	
		addChangingListener(ampm, "Time");			

		// Seeds the tag with the string on the starting row, so pressing done without touching the
		// wheel still yields a value. Unlike the category dialog, the tag holds the text itself,
		// so there is no second list that must line up with items.
		donebutton.setTag(items[ampm.getCurrentItem()]);

		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Change events during a drag or fling are skipped here; the tag is updated only
				// once the scroll has finished.
				if (!timeScrolled) {

					timeChanged = true;	
					timeChanged = false;
				}
			}
		};
		ampm.addChangingListener(wheelListener);


		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				// A tap scrolls the wheel to the tapped row with animation.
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


				// Reads the row after motion has stopped, so the tag holds the string actually
				// centred.
				donebutton.setTag(items[ampm.getCurrentItem()]);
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
