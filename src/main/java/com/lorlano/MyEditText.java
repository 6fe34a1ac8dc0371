/*
 * EditText subclass that adds nothing beyond its two constructors; the AttributeSet one lets
 * layouts inflate it.
 */
package com.lorlano;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 电视上使用的输入框
 */
public class MyEditText extends EditText {

	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
