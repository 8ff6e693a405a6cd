package com.evtator.instasell.homeTab;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.evtator.instasell.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the picture named by the IMAGE_PATH extra on the whole screen; in the address '@'
 * stands for '/'.
 */
public class FullScreenImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullscreenimage);
		ImageView imageview = (ImageView) findViewById(R.id.imageview);
		String path = getIntent().getStringExtra("IMAGE_PATH");
		ImageLoader.getInstance().displayImage(path.replaceAll("@", "/"), imageview);
	}
}
