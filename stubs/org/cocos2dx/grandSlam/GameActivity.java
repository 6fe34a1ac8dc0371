package org.cocos2dx.grandSlam;

import android.app.Activity;
import android.os.Bundle;

import com.ixnonex.tvpay.IxnoNex;
import com.ixnonex.tvpay.IxnoNexCommon;
import com.ixnonex.tvpay.IxnonexAccount;
import com.ixnonex.tvpay.LoginAccount;
import com.ixnonex.tvpay.TvPayListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game that links the SDK: it points the SDK at the gateway given in the
 * "gateway" extra, starts it, and prints each callback it gets.
 */
public class GameActivity extends Activity implements TvPayListener {

	public final List<String> callbacks = new ArrayList<String>();

	public LoginAccount account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IxnoNexCommon.setUrl(getIntent().getStringExtra("gateway"));
		IxnoNex.init(1, "grandSlam", getIntent().getIntExtra("debug", 1), getIntent().getIntExtra("channel", 1011), this);
	}

	private void print(String callback) {
		callbacks.add(callback);
		System.out.println("game: " + callback);
	}

	@Override
	public void getIxnonexInfo(IxnonexAccount info) {
		print("getIxnonexInfo " + info.getUserId() + " " + info.getName() + " gold " + info.getGold());
	}

	@Override
	public void onLoginSuccess(LoginAccount account) {
		this.account = account;
		print("onLoginSuccess " + account.getUId() + " " + account.getName());
	}

	@Override
	public void onLoginFailed() {
		print("onLoginFailed");
	}

	@Override
	public void onExitSDK() {
		print("onExitSDK");
	}

	@Override
	public void onPaySucc(String str, String orderid) {
		print("onPaySucc " + orderid);
	}

	@Override
	public void onExitPay() {
		print("onExitPay");
	}

	@Override
	public void onBalanceUpdated(int nBalance) {
		print("onBalanceUpdated " + nBalance);
	}

	@Override
	public void BindSuccess() {
		print("BindSuccess");
	}

	@Override
	public void onPayResult(Boolean isSuccess, int payStatusCode, String message, String chargeAmount, String tradeId) {
		print("onPayResult " + isSuccess + " " + tradeId);
	}

	@Override
	public void SDKLeShiLogin() {
		print("SDKLeShiLogin");
	}

	@Override
	public void SDKAccountLogin() {
		print("SDKAccountLogin");
	}

	@Override
	public void TouristLogin() {
		print("TouristLogin");
	}

	@Override
	public void getIxnonexGestureInfo(String fImagePath1_60, String fImagePath120_60, String extra_name) {
		print("getIxnonexGestureInfo " + fImagePath1_60 + " " + extra_name);
	}

	@Override
	public void onSDKInitialize() {
		print("onSDKInitialize");
	}

	@Override
	public void onSDKInitSuccess() {
		print("onSDKInitSuccess");
	}

	@Override
	public void onSDKInitFailed() {
		print("onSDKInitFailed");
	}

	@Override
	public void onExitBind() {
		print("onExitBind");
	}
}
