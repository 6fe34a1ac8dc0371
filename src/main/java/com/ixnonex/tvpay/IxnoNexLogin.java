/*
 * Hook object for the account screens: IxnoNexCommon's login, bind and password calls land here,
 * and each hook is empty in this base.
 */
package com.ixnonex.tvpay;

import android.app.Activity;

/**
 * 账号界面入口，子类打开各自的界面<br>
 */
public class IxnoNexLogin {

	public void changePassword() {
	}

	public void bindPhone() {
	}

	public void onlybindPhone() {
	}

	public void openLoging() {
	}

	public void wxBinding(String type) {
	}

	public Activity getCurrentActivity() {
		return IxnoNexCommon.getInstance().getCurrentActivity();
	}
}
