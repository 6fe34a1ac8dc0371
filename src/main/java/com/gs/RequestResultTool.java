/*
 * Polls a server for the outcome of an order payment or of a WeChat QR-code scan, and sends the
 * same query again every 2 seconds while the answer is still pending. Each method hands an
 * anonymous GSRequestInterface to GSRequestTool.startRequest. In it, onRequestStart builds the
 * query URL, onRequestFinish reads the returned data object and either schedules the next poll or
 * reports the result, and getActivityRunnable gates every retry on the caller's
 * RequestResultInterface. Both polls share the static counter number, so every terminal outcome
 * resets it to 0. After 180 pending replies the activity is finished instead.
 */
package com.gs;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixnonex.tvpay.IxnoNexCommon;
import com.ixnonex.tvpay.IxnonexAccount;
import com.ixnonex.utils.NetWorkUrlTool;
import com.ixnonex.utils.PrintUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestResultTool {
	/**
	 * Count of pending replies in the current poll, shared by both polls; each retry passes it
	 * back in as n so the count survives the chain of new requests.
	 */
	private static int number = 0;
	/**
	 * Assigned when a WeChat poll starts; the static handle uses it to show its toasts.
	 */
	private static Context context;

	/**
	 * n is the poll count so far; the scheduled retry passes the updated number, so the count
	 * keeps growing across rounds.
	 */
	public static void handleResult(String mOrderId, RequestResultInterface mInterface, Activity activity, int n) {
		GSRequestTool.startRequest(new GSRequestInterface() {
			@Override
			public String onRequestStart() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("order_no", mOrderId);
				number = n;
				return NetWorkUrlTool.initUrl(activity, "order/check?", map);
			}

			@Override
			public void onRequestFinish(Object obj) {
				JSONObject jsonObject = (JSONObject) obj;
				try {
					String msg = "";
					// Status 0 schedules another poll, 1 reports success, and 2 or any other value
					// reports failure; each non-zero branch clears the counter and calls
					// finishPay.
					int status = jsonObject.getInt("status");
					if (status == 0) {
						number++;
						PrintUtils.i("支付轮训次数==>" + number);
						// Example: the 180th pending reply raises number to 180, this check fails,
						// and the activity is finished instead of polling again.
						if (number < 180) {
							// The delayed message re-runs handleResult with the current count; the
							// activity check is repeated on delivery because the screen may have
							// closed during the 2-second wait.
							Handler handler = new Handler() {
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									if (getActivityRunnable()) {
										handleResult(mOrderId, mInterface, activity, number);
									}
								}
							};
							if (getActivityRunnable()) {
								handler.sendEmptyMessageDelayed(0, 2000);
							}
						} else {
							number = 0;
							activity.finish();
						}
					} else if (status == 1) {
						PrintUtils.i("支付成功回调==> status == 1");
						number = 0;
						msg = "订单支付成功";
						mInterface.onResult();
						IxnoNexCommon.getInstance().finishPay();
					} else if (status == 2) {
						number = 0;
						msg = "订单支付失败";
						mInterface.onFailed();
						IxnoNexCommon.getInstance().finishPay();
					} else {
						number = 0;
						msg = "订单状态未知";
						mInterface.onFailed();
						IxnoNexCommon.getInstance().finishPay();
					}
					
					// msg stays empty on the pending branch, so only terminal outcomes toast, and
					// only when the current product name passes getProductIsGold.
					if(!msg.equals("") && IxnoNexCommon.getInstance().getProductIsGold(IxnoNexCommon.getInstance().getProductName())) {
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}
			
			
			
			@Override
			public void onRequestFailed(String msg) {
				// A failed request ends the poll; no retry is scheduled.
				number = 0;
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public boolean getActivityRunnable() {

				boolean isRunning = false;

				// Without a RequestResultInterface the poll counts as not running, and the counter
				// is cleared.
				if (mInterface != null) {
					isRunning = mInterface.getActivityRunnable();
				}else {
					number = 0;
				}
				return isRunning;
			}
		});
	}
	
	
	/**
	 * Shows WeChat-flow toasts through the stored context: what 1 shows the text in msg.obj, 2 a
	 * network-failure text, 3 a binding-success text; other codes are ignored.
	 */
	private static Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(context, ""+msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "网络异常下载失败", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "微信绑定成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	

	/**
	 * path and name are only logged; wxqrcode_id is the query key.
	 */
	public static void handleResultWx(String wxqrcode_id, RequestResultInterface mInterface, Activity activity, String path, String name, int n) {
		GSRequestTool.startRequest(new GSRequestInterface() {
			@Override
			public String onRequestStart() {
				Map<String, String> map = new HashMap<String, String>();
				PrintUtils.i("上传的id==>"+wxqrcode_id);
				map.put("wxqrcode_id", wxqrcode_id);
				context = activity;
				number = n;
				return NetWorkUrlTool.initUrl(activity, "thirdParty/wxmp/commonQuery?", map);
			}

			@Override
			public void onRequestFinish(Object obj) {
				JSONObject jsonObject = (JSONObject) obj;
				try {
					if (jsonObject != null) {
						int id = jsonObject.getInt("id");
						PrintUtils.i("结果码==>"+id);
						// id 0 means pending, and -5 ends the poll with the server's message. Any
						// other id is treated as the signed-in account id, and the user fields are
						// read from the same object.
						if (id == 0) {
							number++;
							PrintUtils.i("轮训的次数==>"+number);
							if (number < 180) {
								Handler handler = new Handler() {
									@Override
									public void handleMessage(Message msg) {
										super.handleMessage(msg);
										if (getActivityRunnable()) {
											handleResultWx(wxqrcode_id, mInterface, activity, path, name, number);
										}
									}
								};
								if (getActivityRunnable()) {
									handler.sendEmptyMessageDelayed(0, 2000);
								}
							} else {
								number = 0;
								activity.finish();
							}
						} else if(id == -5){
							number = 0;
							activity.finish();
							String message = jsonObject.getString("message");
							if (!TextUtils.isEmpty(message)) {
								Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
							}
						}else {
							number = 0;
							// Each of these reads throws JSONException when the field is absent,
							// which jumps to the catch before any preference is written.
							int gold = jsonObject.getInt("gold");
							int type = jsonObject.getInt("type");
							String extra_name = jsonObject.getString("extra_name");
							String unionid = jsonObject.getString("unionid");
							String avatar_url = jsonObject.getString("avatar_url");
							String action_type = jsonObject.getString("action_type");
							GSPreferenceTool.putString(activity, "unionid", unionid);
							GSPreferenceTool.putString(activity, "accounttype", "weixin");
							GSPreferenceTool.putString(activity, "extra_name", extra_name);
							GSPreferenceTool.putString(activity, "avatar_url", avatar_url);
							mInterface.onResult();
							IxnoNexCommon.getInstance().setmPhoneNum("微信登录");
							
							IxnonexAccount account = new IxnonexAccount(id+"",gold+"",extra_name,type+"");
							
							IxnoNexCommon.getInstance().setAccountType("weixin");
							// A "bind" action also shows the bind toast (what 3) and calls IsBind
							// before youleLoginSuccess reports the login.
							if (action_type.equals("bind")) {
								handle.sendEmptyMessage(3);
								IxnoNexCommon.getInstance().IsBind();
							}
							PrintUtils.i("路径:"+path+"名:"+name);
							IxnoNexCommon.getInstance().youleLoginSuccess(account, "1");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onRequestFailed(String msg) {
				number = 0;
				// The failure text goes through handle as what 1 so the toast uses the stored
				// context; onResult is still called afterwards.
				Message mess = Message.obtain();
				mess.what = 1;
				mess.obj= msg;
				handle.sendMessage(mess);
				mInterface.onResult();
			}

			@Override
			public boolean getActivityRunnable() {

				boolean isRunning = false;

				if (mInterface != null) {
					isRunning = mInterface.getActivityRunnable();
				} else {
					number = 0;
				}
				return isRunning;
			}
		});
	}
	
}
