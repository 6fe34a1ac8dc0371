package com.ixnonex.tvpay;

import android.app.Activity;

import com.ixnonex.third.IxnonexManager;

/**
 * SDK对外接口类
*/
public class IxnoNex {

	/**
	 * 初始化,游戏启动的时候调用<br>
	 * @param game_id 游戏Id
	 * @param game    游戏名称
	 * @param debug	  是否开启debug模式，发布时要关闭
	 * @param channel   渠道id
	 * @param curActivity 当前的activity
	 */
	public static void init(int game_id, String game,int debug,int channel,Activity curActivity) {
		// This always passes the shared IxnonexManager, so startPay opens ChoosePayActivity. debug
		// is an int flag, not a boolean.
		IxnoNexCommon.getInstance().newInit(game_id, game,debug,channel, curActivity, IxnonexManager.getInstance());
	}

	
	
}
