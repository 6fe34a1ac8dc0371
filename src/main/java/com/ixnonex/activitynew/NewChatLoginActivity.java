/*
 * Shows a WeChat QR code for login or binding and closes once the scan is settled. onCreate asks
 * the gateway for a code of the intent's type, draws the returned url as a QR image, then hands
 * the returned id to RequestResultTool, which answers through onResult or onFailed; both finish
 * the screen. mAlive is set in onCreate and cleared in onDestroy, and both getActivityRunnable
 * methods return it, so the request and the poll can tell when the screen is gone.
 */
package com.ixnonex.activitynew;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.youjoyacountsystem.R;
import com.google.zxing.WriterException;
import com.gs.GSRequestInterface;
import com.gs.GSRequestTool;
import com.gs.RequestResultInterface;
import com.gs.RequestResultTool;
import com.ixnonex.utils.NetWorkUrlTool;
import com.ixnonex.youjoypay.WechatPayActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信扫码登录或绑定：type为"3"时是登录界面打开的登录，其余为绑定
 */
public class NewChatLoginActivity extends Activity implements RequestResultInterface {

	private boolean mAlive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx_chat_new);
		mAlive = true;
		// path and name are only passed on to the result poll; type picks the title and is sent to
		// the gateway.
		final String path = getIntent().getStringExtra("path");
		final String name = getIntent().getStringExtra("name");
		final String type = getIntent().getStringExtra("type");
		TextView tvType = (TextView) findViewById(R.id.tv_wx_type);
		tvType.setText("3".equals(type) ? "微信扫码登录" : "微信扫码绑定");
		GSRequestTool.startRequest(this, new GSRequestInterface() {

			@Override
			public String onRequestStart() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", type);
				return NetWorkUrlTool.initUrl(NewChatLoginActivity.this, "thirdParty/wxmp/commonQrcode?", map);
			}

			@Override
			public void onRequestFinish(Object obj) {
				JSONObject jsonObject = (JSONObject) obj;
				try {
					// If url is missing, the JSONException is only printed and the spinner stays;
					// if only id is missing, the QR shows and the spinner hides, but no poll
					// starts.
					ImageView ivQr = (ImageView) findViewById(R.id.iv_qr);
					ivQr.setImageBitmap(WechatPayActivity.generateQR(jsonObject.getString("url")));
					findViewById(R.id.pb).setVisibility(View.GONE);
					RequestResultTool.handleResultWx(jsonObject.getString("id"), NewChatLoginActivity.this,
							NewChatLoginActivity.this, path, name, 0);
				} catch (JSONException | WriterException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRequestFailed(String msg) {
				// A failed request shows its message centered and closes the screen, since there
				// is no code to scan.
				Utils.toastCenter(NewChatLoginActivity.this, msg);
				finish();
			}

			@Override
			public boolean getActivityRunnable() {
				return mAlive;
			}
		});
	}

	@Override
	public void onResult() {
		finish();
	}

	@Override
	public void onFailed() {
		finish();
	}

	@Override
	public boolean getActivityRunnable() {
		return mAlive;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAlive = false;
	}
}
