/*
 * Decodes an image resource into a Bitmap with BitmapFactory's default options.
 */
package com.lorlano;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImgTool {

	public static Bitmap getBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
