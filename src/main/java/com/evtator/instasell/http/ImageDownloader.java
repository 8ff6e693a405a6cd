package com.evtator.instasell.http;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads a picture from its address into an ImageView, through the app's image loader.
 */
public class ImageDownloader {

	private static final ImageDownloader instance = new ImageDownloader();

	public static ImageDownloader getInstance() {
		return instance;
	}

	public void download(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}
