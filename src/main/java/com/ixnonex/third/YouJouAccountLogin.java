/*
 * Account-login handler that turns each account action into starting a screen from the current
 * activity. setPathAndName and wxBinding store the values that the handler later puts into the
 * NewChatLoginActivity intent as extras, so setPathAndName must run first or those extras are
 * null. bindPhone and openLoging both open NewLoginActivity, while onlybindPhone runs the parent
 * bindPhone and then opens NewBindActivity.
 */
package com.ixnonex.third;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixnonex.activitynew.NewBindActivity;
import com.ixnonex.activitynew.NewChatLoginActivity;
import com.ixnonex.activitynew.NewForgetActivity;
import com.ixnonex.activitynew.NewLoginActivity;
import com.ixnonex.tvpay.IxnoNexLogin;

public class YouJouAccountLogin extends IxnoNexLogin {
	
	private static YouJouAccountLogin  manager =null;
	
	public static YouJouAccountLogin  getInstance()
	{
	    if (manager == null)
	    {
			manager = new YouJouAccountLogin();
		}
	    return manager;
	}
	
	private String path;
	private String name;
	private String sign;
	
	public void setPathAndName(String mpath,String mname){
		path = mpath;
		name = mname;
		
	}
	
	@Override
	public void changePassword() {
		super.changePassword();
		Intent intent = new Intent(getCurrentActivity(),
				NewForgetActivity.class);
		getCurrentActivity().startActivity(intent);
	}

	@Override
	public void bindPhone() {
		super.bindPhone();
		Intent intent = new Intent(getCurrentActivity(), NewLoginActivity.class);
		getCurrentActivity().startActivity(intent);
	}
	
	@Override
	public void onlybindPhone() {
		super.bindPhone();
		Intent intent = new Intent(getCurrentActivity(), NewBindActivity.class);
		getCurrentActivity().startActivity(intent);
	}
	
	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that creates
	 * this object; the chat screen opens when that looper handles message 1, after wxBinding
	 * returns, and other message codes are ignored.
	 */
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent();
				intent.setClass(getCurrentActivity(),
						NewChatLoginActivity.class);
				intent.putExtra("path", path);
				intent.putExtra("name", name);
				intent.putExtra("type", sign);
				getCurrentActivity().startActivity(intent);
				break;
			}
		};
	};
	@Override
	public void openLoging(){
		Intent intent = new Intent();
		intent.setClass(getCurrentActivity(),
				NewLoginActivity.class);
		getCurrentActivity().startActivity(intent);
	}
	
	@Override
	public void wxBinding(String type){
		sign = type;
		handler.sendEmptyMessage(1);
		
		
	}
	
}
