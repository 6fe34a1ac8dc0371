/*
 * Scales hint and text sizes of input fields to the screen width, measured against a 1280-pixel
 * reference. Also hides the soft keyboard for a field and moves focus and background images
 * between two fields. Every method is static and keeps no state; the Activity is used only to
 * reach resources, display metrics or the window.
 */
package com.lorlano;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnonex.youjoypay.R;

import java.lang.reflect.Method;

public class YYEdittextTools {

	public static void changeHint(EditText mEditText, Activity mActivity, String mHint) {
			//新建一个可以添加属性的文本对象
			SpannableString ss = new SpannableString(mHint);
			//新建一个属性对象,设置文字的大小
			DisplayMetrics displayMetrics = mActivity.getResources()
					.getDisplayMetrics();
			// Example: widthPixels 1920 and density 1.5 give 1920/1280 = 1.5 and 2/1.5 ≈ 1.333, so
			// size = (int)(10 × 1.5 × 1.333) = 20.
			float density = displayMetrics.widthPixels / 1280f;
			float dpi = 2f / displayMetrics.density;
			int size = (int) (10 * density * dpi);
			// The true flag makes size count as density-independent pixels; the span covers the
			// whole hint.
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
	   
			//附加属性到文本
			ss.setSpan(ass, 0, ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			//设置hint
			mEditText.setHint(new SpannedString(ss));
	}
	
	public static void changeTextSize(TextView mTextView, Activity mActivity) {
		DisplayMetrics displayMetrics = mActivity.getResources()
				.getDisplayMetrics();

		// setTextSize(float) takes sp. Example: densityDpi 320 with width 1280 gives 1 × 1 × 30 =
		// 30, and densityDpi 240 with width 1920 gives 1.333 × 1.5 × 30 = 60.
		float scaleWidth = 320f/displayMetrics.densityDpi;
		float scaleHeight = displayMetrics.widthPixels / 1280f;
		float scale = 30f * scaleWidth * scaleHeight;
		
		mTextView.setTextSize(scale);
	}
	
	public static void changeMyEditTextSize(MyEditText mTextView, Activity mActivity) {
		DisplayMetrics displayMetrics = mActivity.getResources()
				.getDisplayMetrics();
		float scaleWidth = 320f/displayMetrics.densityDpi ;
		float scaleHeight = displayMetrics.widthPixels / 1280f;
		// Same scaling as changeTextSize with a base of 18 instead of 30.
		float scale = 18f * scaleWidth * scaleHeight;
		
		mTextView.setTextSize(scale);
	}

	public static void changeMyEditTextHintSize(MyEditText mEditText, Activity mActivity, String mHint) {
		//新建一个可以添加属性的文本对象
		SpannableString ss = new SpannableString(mHint);
		//新建一个属性对象,设置文字的大小
		DisplayMetrics displayMetrics = mActivity.getResources()
				.getDisplayMetrics();
		float density = displayMetrics.widthPixels / 1280f;
		float dpi = 2f / displayMetrics.density;
		// Same hint sizing as changeHint, applied to a MyEditText.
		int size = (int) (10 * density * dpi);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
		
		//附加属性到文本
		ss.setSpan(ass, 0, ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		//设置hint
		mEditText.setHint(new SpannedString(ss));
	}
	
	/**
	 * 关闭软键盘
	 *
	 * @param mEditText
	 * @param mContext
	 */
	public static void closeSoftKeyBoard(EditText mEditText, Activity mContext) {

		// On API 10 and below, a null input type stops the keyboard. Newer versions hide it for
		// the window and call setShowSoftInputOnFocus(false) by reflection; reflection failures
		// are only printed.
		if (android.os.Build.VERSION.SDK_INT <= 10) {
			mEditText.setInputType(InputType.TYPE_NULL);
		} else {

			mContext.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> cls = EditText.class;
				Method setShowSoftInputOnFocus;
				setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
						boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(mEditText, false);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * The first field gains focus and the edit_1 background; the second becomes unfocusable, grey
	 * and gets edit_2. Calling it with the fields swapped reverses the roles.
	 */
	public static void changeFocus(final Activity mActivity, final EditText mEditText1, final EditText mEditText2) {

		//设置第一个EditText获取焦点
		mEditText1.setFocusable(true);
		mEditText1.setFocusableInTouchMode(true);
		mEditText1.requestFocus();

		/**
		 * 设置第2个EditText失去焦点，不能选中
		 */
		mEditText2.setFocusable(false);
		mEditText2.setFocusableInTouchMode(false);

		mEditText2.setTextColor(Color.GRAY);

		mEditText1.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), 
		ImgTool.getBitmap(mActivity,
		R.drawable.edit_1)));
		mEditText2.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), 
		ImgTool.getBitmap(mActivity,
		R.drawable.edit_2)));
	}
	
	/**
	 * 设置MyEditText得到焦点
	 * @param myEdittext
	 */
	public static void myEditTextFocus(MyEditText myEdittext) {
		myEdittext.setFocusable(true);
		myEdittext.setFocusableInTouchMode(true);
		myEdittext.requestFocus();
	}
	
	/**
	 * 设置MyEditText失去焦点
	 * @param myEdittext
	 */
	public static void myEdittextUnfocus(MyEditText myEdittext) {
		// Only makes the field unfocusable; no focus is requested for another view.
		myEdittext.setFocusable(false);
		myEdittext.setFocusableInTouchMode(false);
	}
	
	
}
