package com.evtator.instasell.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Turns a camera photo upright according to its EXIF orientation.
 */
public class PhotoUtil {

	/** The degrees the photo in this file is turned by. */
	public static int getImageOrientation(Uri uri) throws IOException {
		ExifInterface exif = new ExifInterface(uri.getPath());
		switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			return 90;
		case ExifInterface.ORIENTATION_ROTATE_180:
			return 180;
		case ExifInterface.ORIENTATION_ROTATE_270:
			return 270;
		default:
			return 0;
		}
	}

	/** Writes the photo back turned by the given degrees. */
	public static void rotate(Uri uri, int degrees, Context context) throws IOException {
		if (degrees == 0) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		OutputStream out = context.getContentResolver().openOutputStream(uri);
		try {
			rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}
}
