/*
 * Writes info and error lines to the Android log, all under Constants.DEBUG_TAG.
 */
package com.ixnonex.utils;

import android.util.Log;

import com.ixnonex.tvpay.Constants;

public class PrintUtils {

	public static void i(String msg) {
		Log.i(Constants.DEBUG_TAG, msg);
	}

	public static void e(String msg) {
		Log.e(Constants.DEBUG_TAG, msg);
	}
}
