/*
 * Static entry points for account actions. Each forwards to IxnoNexCommon with the
 * YouJouAccountLogin singleton as handler, or stores values on that singleton directly, so setPN
 * must run before WxBind for the chat login screen to receive path and name.
 */
package com.ixnonex.tvpay;

import android.app.Activity;

import com.gs.GSPreferenceTool;
import com.ixnonex.third.YouJouAccountLogin;

public class IxnoNexLoginAccount {
	
	public static boolean mFlag = false;
	
	public static void openLogin(String string) {
		IxnoNexCommon.getInstance().openLogin(string, YouJouAccountLogin.getInstance());
	}
	
	public static void setPN(String mpath,String mname){
		YouJouAccountLogin.getInstance().setPathAndName(mpath, mname);
	}
	
	public static void openBindPhone(){
		IxnoNexCommon.getInstance().openBindPhone( YouJouAccountLogin.getInstance());
	}
	public static void onlyopenBindPhone(){
		IxnoNexCommon.getInstance().onlyopenBindPhone( YouJouAccountLogin.getInstance());
	}
	
	public static void WxBind(String type){
		IxnoNexCommon.getInstance().wxBind(YouJouAccountLogin.getInstance(),type);
	}
	
	public static void openChangePassword() {
		IxnoNexCommon.getInstance().openChangePassword(YouJouAccountLogin.getInstance());
	}
	
	/**
	 * When flag is true, the saved account fields are blanked and the account type is set to the
	 * tourist label. In every case the session becomes the text "null", not a Java null, the bind
	 * flag is cleared, and reInit runs last.
	 */
	public static void changeAccount(boolean flag,Activity activity) {
		if (flag) {
			GSPreferenceTool.putString(activity, "account", "");
			GSPreferenceTool.putString(activity, "password", "");
			GSPreferenceTool.putString(activity, "unionid", "");
			GSPreferenceTool.putString(activity, "extra_name", "");
			GSPreferenceTool.putString(activity, "accounttype", "游客");
		}
		IxnoNexCommon.getInstance().setSession("null");
		
		IxnoNexCommon.getInstance().setmBindFlag(false);
		IxnoNexCommon.getInstance().reInit();
	}
	
	
	@SuppressWarnings("unused")
	class MyClass {
		void getMethod(){
			
		}
	}
	
	public void SS(MyClass mclass){
		mclass.getMethod();
	}
}
