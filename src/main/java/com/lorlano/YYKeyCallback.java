/*
 * Receives a view when it gains or loses selection and on its key down and key up.
 */
package com.lorlano;

import android.view.View;

/**
 * YYKeyboardTool的按键回调
 */
public interface YYKeyCallback {

	public void onViewSelect(View view);

	public void onViewUnSelect(View view);

	public void onYYKeyDown(View view);

	public void onYYKeyUp(View view);
}
