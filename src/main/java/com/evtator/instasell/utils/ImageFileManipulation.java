package com.evtator.instasell.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a picture scaled down to about the size asked for.
 */
public class ImageFileManipulation {

	private final Context context;

	public ImageFileManipulation(Context context) {
		this.context = context;
	}

	/** The picture at uri, sampled down so that its longest side is near size. */
	public Bitmap getThumbnail(Uri uri, int size) throws IOException {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		decode(uri, bounds);
		int longest = Math.max(bounds.outWidth, bounds.outHeight);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = Math.max(1, Integer.highestOneBit(longest / size));
		return decode(uri, options);
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
