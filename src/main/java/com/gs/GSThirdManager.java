package com.gs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ixnonex.model.config;
import com.ixnonex.tvpay.IxnoNexCommon;
import com.ixnonex.utils.NetWorkUrlTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the order flow for a payment channel whose subclass supplies getName and pay. startPay, or
 * initSDKSuccess through handler message 0, calls createOrder, which sends product, extra params,
 * game order number and app version to pay/<name>/createOrder; the reply's order_no is stored and
 * pay() runs. sendOrderResult reports the finished third-party order to the callback endpoint and
 * calls onPaySuccess or onPayFailed. getResult opens HandlerResultThirdActivity to query the
 * outcome.
 */
public abstract class GSThirdManager {
    /**
     * Fixed false, so getURL and getPrice take the live branch; the other branch uses a hard-coded
     * callback host and a 0.01 price.
     */
    private static boolean SDKDEBUG = false;
    /**
     * Shared by every createOrder request of this instance: set after the first failure so only
     * one automatic retry happens, cleared on success or after the second failure.
     */
    private boolean orderRetried = false;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the manager, so
     * initSDKSuccess called from any thread runs createOrder on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                createOrder();
            }
        }
    };
    /**
     * Holds the order_no of the latest successful createOrder reply and is set just before pay()
     * runs, so getOrder is meaningful inside pay().
     */
    private String mOrder_no = "";

    public abstract String getName();

    protected abstract void pay();

    public void Resume() {
    }

    public void bindAccount() {
    }

    public void destroy() {
    }

    public void onPayFailed() {
    }

    public void onPaySuccess() {
    }

    public void onThirdLoginOut() {
    }

    public void openLogin() {
    }

    public void pause() {
    }

    public void init(Context context) {
        IxnoNexCommon.getInstance().login(context);
    }

    public void startPay() {
        createOrder();
    }

    protected void initSDKSuccess() {
        this.mHandler.sendEmptyMessage(0);
    }

    public String getURL() {
        // For getName() "abc" the live result is config.getSandBoxUrl() + "external/abc/callback".
        return SDKDEBUG ? "http://203.0.113.10/sdk/index.php/external/" + getName() + "/callback" : config.getSandBoxUrl() + "external/" + getName() + "/callback";
    }

    public Double getPrice() {
        return SDKDEBUG ? 0.01d : IxnoNexCommon.getInstance().getPrice();
    }

    public int getPriceInt() {
        // intValue truncates, so 12.9 gives 12, while 0.01 gives 0 and is raised to the floor of
        // 1.
        return Math.max(1, getPrice().intValue());
    }

    public Activity getCurActivity() {
        return IxnoNexCommon.getInstance().getCurrentActivity();
    }

    protected void createOrder() {
        createOrderByName(getName());
    }

    private PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // On any exception the trace is printed and null is returned.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public void createOrderByName(final String name) {
        final Activity curActivity = getCurActivity();
        GSRequestTool.startRequest(curActivity, new GSRequestInterface() {
            @Override
            public boolean getActivityRunnable() {
                return true;
            }

            @Override
            public void onRequestFailed(String msg) {
                // Retry once before showing the error.
                if (!orderRetried) {
                    // The retry re-enters through createOrder, so it uses getName() rather than
                    // the name argument, and it reports code "1021" through GSErrorTool.
                    createOrder();
                    orderRetried = true;
                    GSErrorTool.sendError("1021", curActivity);
                    return;
                }
                // Resetting here gives the next order attempt its own retry before msg is shown.
                orderRetried = false;
                Toast.makeText(curActivity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestFinish(Object obj) {
                orderRetried = false;
                JSONObject jsonObject = (JSONObject) obj;
                try {
                    // A missing order_no throws before pay(), so the channel payment is not
                    // started and the previous mOrder_no stays.
                    mOrder_no = jsonObject.getString("order_no");
                    Log.d("xioami321", "支付");
                    pay();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String onRequestStart() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("product_id", IxnoNexCommon.getInstance().getProductName());
                hashMap.put("extra_params", IxnoNexCommon.getInstance().getProductEx());
                hashMap.put("out_order_no", IxnoNexCommon.getInstance().getGameOrder_no());
                hashMap.put("version", getPackageInfo(IxnoNexCommon.getInstance().getCurrentActivity()).versionName);
                return NetWorkUrlTool.initUrl(curActivity, "pay/" + name + "/createOrder?", hashMap);
            }
        });
    }

    /**
     * Final, so channels share this report: status is fixed to "1" and the path uses getName().
     */
    public final void sendOrderResult(final String order, final String third_order) {
        final Activity curActivity = getCurActivity();
        GSRequestTool.startRequest(curActivity, new GSRequestInterface() {
            @Override
            public boolean getActivityRunnable() {
                return true;
            }

            @Override
            public void onRequestFailed(String msg) {
                Toast.makeText(curActivity, msg, Toast.LENGTH_SHORT).show();
                onPayFailed();
            }

            @Override
            public void onRequestFinish(Object obj) {
                // A null reply triggers neither onPaySuccess nor onPayFailed.
                if (obj != null) {
                    onPaySuccess();
                }
            }

            @Override
            public String onRequestStart() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("order_no", order);
                hashMap.put("third_order_no", third_order);
                hashMap.put("status", "1");
                return NetWorkUrlTool.initUrl(curActivity, "pay/" + getName() + "/callback?", hashMap);
            }
        });
    }

    /**
     * The "order_no" extra is required by HandlerResultThirdActivity, which finishes at once
     * without it.
     */
    public void getResult(String order) {
        Intent intent = new Intent();
        intent.setClass(getCurActivity(), HandlerResultThirdActivity.class);
        intent.putExtra("order_no", order);
        getCurActivity().startActivity(intent);
    }

    public String getOrder() {
        return this.mOrder_no;
    }
}
