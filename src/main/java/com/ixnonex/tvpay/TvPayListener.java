/*
 * Callbacks the host app implements to hear SDK events for initialisation, login, binding,
 * balance, payment and exit. onPayResult reports a payment in one call with a success flag, status
 * code, message, charge amount and trade id.
 */
package com.ixnonex.tvpay;

/**
 * SDK事件回调接口<br>
*/
public interface TvPayListener
{
	public void getIxnonexInfo(IxnonexAccount info);
	
	public void onLoginSuccess(LoginAccount account);
	
	public void onLoginFailed();

	public void onExitSDK();

	public void onPaySucc(String str, String orderid);
	
	public void onExitPay();
	
	public void onBalanceUpdated(int nBalance);
	
	public void BindSuccess();
	
	/** 支付结果回调<br/> */
	public void onPayResult(Boolean isSuccess, int payStatusCode, String message, String chargeAmount, String tradeId);
	
	public void SDKLeShiLogin();
	
	/** 账号登陆<br/> */
	public void SDKAccountLogin();
	
	public void TouristLogin();
	
	public void getIxnonexGestureInfo(String fImagePath1_60, String fImagePath120_60, String extra_name);

	/** 初始化SDK<br/> */
	public void onSDKInitialize();
	/** 初始化SDK成功<br/> */
	public void onSDKInitSuccess();
	/** 初始化SDK失败<br/> */
	public void onSDKInitFailed();
	
	/**退出账号绑定<br/>*/
	public void onExitBind();
}
