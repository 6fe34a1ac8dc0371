/*
 * Two request flows link a third-party user id to an account on the server. getAccount logs in
 * with the id: it reads user_id, gold and type from the JSON reply, marks the session as an
 * "account" login, stores a fixed label under accounttype and passes a new IxnonexAccount to
 * youleLoginSuccess. checkBind asks the server to bind the id, then starts the pending payment if
 * the reply matches the current tourist user.
 */
package com.gs;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ixnonex.tvpay.IxnoNexCommon;
import com.ixnonex.tvpay.IxnonexAccount;
import com.ixnonex.utils.NetWorkUrlTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GSThirdAccount {
    public static void getAccount(final String id, final Context context, final String name) {
        // A null context skips the login request entirely, with no toast.
        if (context != null) {
            GSRequestTool.startRequest(new GSRequestInterface() {
                @Override
                public boolean getActivityRunnable() {
                    return true;
                }

                @Override
                public void onRequestFailed(String msg) {
                    Toast.makeText(context, msg + "失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRequestFinish(Object obj) {
                    if (obj instanceof JSONObject) {
                        try {
                            // getInt throws JSONException when user_id or gold is missing or not
                            // numeric; the catch only prints the trace, so no login success is
                            // reported.
                            String userId = String.valueOf(((JSONObject) obj).getInt("user_id"));
                            String userGold = String.valueOf(((JSONObject) obj).getInt("gold"));
                            String type = ((JSONObject) obj).getString("type");
                            IxnoNexCommon.getInstance().setAccountType("account");
                            GSPreferenceTool.putString(context, "accounttype", "乐视");
                            // name is the caller's value, not one read from the reply.
                            IxnoNexCommon.getInstance().youleLoginSuccess(new IxnonexAccount(userId, userGold, name, type), "0");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public String onRequestStart() {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("third_user_id", id);
                    return NetWorkUrlTool.initUrl(context, "account/commonThirdPartyLogin?", hashMap);
                }
            });
        }
    }

    public static void checkBind(final String uid, final Context activity) {
        // Unlike getAccount, this has no null check on the context, and a failed request is
        // ignored.
        GSRequestTool.startRequest(activity, new GSRequestInterface() {
            @Override
            public boolean getActivityRunnable() {
                return true;
            }

            @Override
            public void onRequestFailed(String msg) {
            }

            @Override
            public void onRequestFinish(Object obj) {
                if (obj instanceof JSONObject) {
                    try {
                        String userId = String.valueOf(((JSONObject) obj).getInt("user_id"));
                        // All three must hold for the bind to count: channel 1011, current account
                        // type "tourist", and the reply's user_id equal to the logged-in user id.
                        // Any mismatch shows the already-bound toast instead.
                        if (IxnoNexCommon.getInstance().getAppChannel() == 1011 && IxnoNexCommon.getInstance().getAccountType().equals("tourist") && IxnoNexCommon.getInstance().getUserId().equals(userId)) {
                            Log.d("leshibind", "绑定完成");
                            // The base GSThirdManager.startPay calls createOrder, so a new order
                            // is created before the bind flag is set.
                            IxnoNexCommon.getInstance().getThirdManager().startPay();
                            IxnoNexCommon.getInstance().setmBindFlag(true);
                            IxnoNexCommon.getInstance().IsBind();
                            GSPreferenceTool.putString(activity, "accounttype", "乐视");
                        } else {
                            Toast.makeText(activity, "该乐视账号已经被绑定过，请登陆乐视账号进行支付", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public String onRequestStart() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("third_user_id", uid);
                return NetWorkUrlTool.initUrl(activity, "user/commonBindThirdParty?", hashMap);
            }
        });
    }
}
