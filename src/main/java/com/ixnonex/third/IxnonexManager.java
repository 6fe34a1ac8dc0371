/*
 * Plugs this SDK into the GSThirdManager framework under the name "ixnonex" through a lazily
 * created singleton. init runs the parent setup first and then asks IxnoNexCommon for its sound
 * tool; startPay logs the current user id and opens ChoosePayActivity from the current activity.
 */
package com.ixnonex.third;

import android.content.Context;
import android.content.Intent;

import com.gs.GSThirdManager;
import com.ixnonex.tvpay.IxnoNexCommon;
import com.ixnonex.utils.PrintUtils;
import com.ixnonex.youjoypay.ChoosePayActivity;

public class IxnonexManager extends GSThirdManager {

	private static IxnonexManager manager=null;
	
	public static IxnonexManager getInstance()
	{
		if (manager == null) {
			manager = new IxnonexManager();
		}
		return manager;
	}
	
	
	@Override
	public void init(Context context) {
		super.init(context);
		IxnoNexCommon.getInstance().getSoundTool();
	}

	@Override
	protected void pay() {
		
	}

	@Override
	public String getName() {
		return "ixnonex";
	}

	@Override
	public void openLogin() {
		super.openLogin();
	}

	@Override
	public void startPay() {
		Intent intent = new Intent(getCurActivity(),
				ChoosePayActivity.class);
		PrintUtils.i("startPay:u_id="+IxnoNexCommon.getInstance().getUserId());
		getCurActivity().startActivity(intent);
	}

	

	
	
}
