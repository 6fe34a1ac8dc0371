/*
 * Shows a WeChat QR code for paying the current order and closes once the order is settled. onInit
 * reads the price from the IxnoNexCommon singleton, shows it, and calls requestOrderQR. That
 * method sends the product name, extra params, order number and app version to the
 * pay/WeixinQRCode/request endpoint through GSRequestTool. On a SUCCESS reply, code_url is drawn
 * as a 210x210 bitmap and out_trade_no is passed to RequestResultTool, whose onResult and onFailed
 * callbacks both finish the activity. The flag mRequestThreadEnable is exposed to both tools
 * through getActivityRunnable and is cleared in onStop and onDestroy.
 */
package com.ixnonex.youjoypay;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.WriterException;
import com.gs.GSRequestInterface;
import com.gs.GSRequestTool;
import com.gs.RequestResultInterface;
import com.gs.RequestResultTool;
import com.ixnonex.Wechat.WechatHelper;
import com.ixnonex.tvpay.Constants;
import com.ixnonex.tvpay.IxnoNexCommon;
import com.ixnonex.utils.NetWorkUrlTool;
import com.ixnonex.utils.PrintUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信二维码支付界面
 */
public class WechatPayActivity extends GSYJActivity implements RequestResultInterface {
    //微信二维码的宽和高
    private final static int QR_WIDTH = 210;
    /**
     * Both sizes are used for the ZXing matrix and for the bitmap, so the pixel array holds 210 *
     * 210 = 44100 entries.
     */
    private final static int QR_HEIGHT = 210;
    //标签
    private final static String TAG = "WechatPayActivity";
    //进度条
    private ProgressBar mPbBar;
    //商品ID的键
    public final static String KEY_PORODUCT_ID = "IXNONEX_PORODUCT_ID";
    //微信商品信息
    private Constants.ProductItem mProduct;
    //请求标识
    private boolean mRequestThreadEnable;
    //活动状态
    protected boolean mAlive;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_new_last_pay);
        // getActivityRunnable returns this flag to the request and result tools until onStop or
        // onDestroy clears it.
        mRequestThreadEnable = true;
        mAlive = true;
    }

    @Override
    public void onInit() {
        super.onInit();
        // The same price is shown on screen and used to pick the product item through
        // WechatHelper.
        int price = IxnoNexCommon.getInstance().getPrice();
        getIntent();
        mProduct = WechatHelper.getProductItem(price);
        TextView text_price = (TextView) findViewById(R.id.wechat_price_new_last);
        // Appending "" turns the int into text, so 600 shows as "600"; an int passed alone to
        // setText would be read as a string resource id.
        text_price.setText(price + "");
        mPbBar = (ProgressBar) findViewById(R.id.wechat_pb);
        // The progress bar stays visible until a SUCCESS reply hides it.
        requestOrderQR();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // From here on getActivityRunnable returns false.
        mRequestThreadEnable = false;
        IxnoNexCommon.getInstance().onExitSdk();
    }

    /**
     * 得到包的信息
     */
    private PackageInfo getPackageInfo(WechatPayActivity context) {
        // Stays null when the lookup throws, because the exception is only printed.
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }

    /**
     * 向服务器请求微信的qr url地址
     */
    public void requestOrderQR() {
        // The order number is read once here, so the request uses its value at the moment
        // requestOrderQR is called.
        final String morder_server = IxnoNexCommon.getInstance().getGameOrder_no();
        final WechatPayActivity activity = this;
        GSRequestTool.startRequest(new GSRequestInterface() {

            public String onRequestStart() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("product_id", IxnoNexCommon.getInstance().getProductName());
                map.put("extra_params", IxnoNexCommon.getInstance().getProductEx());
                map.put("out_order_no", morder_server);
                map.put("version", getPackageInfo(WechatPayActivity.this).versionName);
                PrintUtils.i("获取内容==>" + IxnoNexCommon.getInstance().getUserId() +
                        "--" + IxnoNexCommon.getInstance().getAccountType());
                // The params map is turned into the request URL for the
                // "pay/WeixinQRCode/request?" path.
                return NetWorkUrlTool.initUrl(activity, "pay/WeixinQRCode/request?", map);
            }

            @SuppressWarnings("deprecation")
            public void onRequestFinish(Object obj) {
                // getString throws JSONException when result_code, code_url or out_trade_no is
                // missing; the catch below then shows the failure toast.
                JSONObject jsonObject = (JSONObject) obj;
                try {
                    String result_code = jsonObject.getString("result_code");
                    // Only "SUCCESS" draws the code and "FALSE" shows a toast; any other value
                    // does nothing and the progress bar keeps showing.
                    if (result_code.equals("SUCCESS")) {
                        String code_url = jsonObject.getString("code_url");
                        String wechat_no = jsonObject.getString("out_trade_no");
                        try {
                            PrintUtils.i("支付宝URL==>" + code_url);

                            //微信二维码
                            Bitmap bitmap = generateQR(code_url);

                            // This runs only after generateQR has returned without throwing.
                            mPbBar.setVisibility(View.INVISIBLE);

                            ImageView wechat_code_new_last = (ImageView) findViewById(R.id.wechat_code_new_last);
                            wechat_code_new_last.setImageBitmap(bitmap);
                            /**
                             * 交由RequestResultTool处理订单结果
                             */
                            RequestResultTool.handleResult(wechat_no, WechatPayActivity.this, WechatPayActivity.this, 0);
                        } catch (WriterException e) {
                            // An encoding failure is only printed, with no toast.
                            e.printStackTrace();
                        }
                    } else if (result_code.equals("FALSE")) {
                        Toast.makeText(activity, "创建订单失败!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Toast.makeText(activity, "创建订单失败!", Toast.LENGTH_SHORT).show();
                }
            }

            public void onRequestFailed(String state) {
                // The state text from the request tool is shown as it is.
                Toast.makeText(activity, state, Toast.LENGTH_SHORT).show();
            }

            public boolean getActivityRunnable() {
                // Reports the same flag as the activity's own getActivityRunnable.
                return mRequestThreadEnable;
            }

        });
    }


    /**
     * Encodes the text as a UTF-8 QR code and turns each module into an opaque black or white ARGB
     * pixel.
     */
    public static Bitmap generateQR(String text) throws WriterException {
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
        int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
        for (int y = 0; y < QR_HEIGHT; y++) {
            for (int x = 0; x < QR_WIDTH; x++) {
                // Pixels are stored row by row, so the cell at x=3, y=2 goes to index 2 * 210 + 3
                // = 423.
                if (bitMatrix.get(x, y)) {
                    pixels[y * QR_WIDTH + x] = 0xff000000;
                } else {
                    pixels[y * QR_WIDTH + x] = 0xffffffff;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
        // A stride of QR_WIDTH matches the row-by-row layout of the array.
        bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
        return bitmap;
    }

    @Override
    public void onResult() {
        // The result and failure callbacks both just close the screen.
        finish();
    }

    @Override
    public boolean getActivityRunnable() {
        return mRequestThreadEnable;
    }

    @Override
    public void onFailed() {
        finish();
    }

    @Override
    protected void onStop() {
        // Leaving the screen finishes it and clears both flags, so getActivityRunnable returns
        // false afterwards.
        finish();
        mAlive = false;
        mRequestThreadEnable = false;
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Only mAlive is cleared here; mRequestThreadEnable is left for onStop and onDestroy to
        // clear.
        mAlive = false;
    }
}
