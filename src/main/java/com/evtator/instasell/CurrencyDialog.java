/*
 * A dialog with no title that shows one scrolling wheel over the caller's string array, with done
 * and cancel buttons handed back to the caller to wire. The selected string rides on the done
 * button's tag. It is set from the wheel's starting item during construction, then reset from the
 * current index in onScrollingFinished. Tapping an item animates the wheel to it. The change and
 * scroll listeners share the timeChanged and timeScrolled flags.
 */
package com.evtator.instasell;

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

public class CurrencyDialog extends Dialog{

	private WheelView ampm;
	private Button donebutton,cancelbutton;
	private boolean timeChanged = false;
	private boolean timeScrolled = false;

	/**
	 * items must hold at least one entry, because the tag is read from items at the wheel's
	 * current index right away; an empty array throws here.
	 */
	public CurrencyDialog(Context context,  final String[] items) {
		
		super( context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.currency);

		ampm = (WheelView) findViewById(R.id.wheel_one);
		donebutton = (Button)findViewById(R.id.currencydonebutton);
		cancelbutton = (Button)findViewById(R.id.currencycancelbutton);
		ArrayWheelAdapter<String> ampmAdapter = new ArrayWheelAdapter<String>(context, items);
		ampmAdapter.setItemResource(R.layout.wheel_text_item);
		ampmAdapter.setItemTextResource(R.id.text);
		ampm.setViewAdapter(ampmAdapter);
		addChangingListener(ampm, "Time");
		// Callers read the choice with getDonebutton().getTag(). Setting the tag here means
		// pressing done before any scroll still yields the starting item.
		donebutton.setTag(items[ampm.getCurrentItem()]);
		
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;

					timeChanged = false;
				}
			}
		};
		ampm.addChangingListener(wheelListener);
		// add listener
		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				// A tap only moves the wheel with animation; the done button tag is written solely
				// in the construction step and in onScrollingFinished.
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
				// The index is read again when scrolling stops, so the tag matches the item the
				// wheel came to rest on.
				donebutton.setTag(items[ampm.getCurrentItem()]);
				timeChanged = false;
			}
		};
		ampm.addScrollingListener(scrollListener);
		
	}
	
	private void addChangingListener(final WheelView wheel, final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
	}

	public Button getDonebutton() {
		return donebutton;
	}
	
	public Button getCancelbutton(){
		return cancelbutton;
	}

}
