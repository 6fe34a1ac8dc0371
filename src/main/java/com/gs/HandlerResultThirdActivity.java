package com.gs;

import android.os.Bundle;
import android.widget.Toast;

import com.ixnonex.tvpay.IxnoNexCommon;
import com.ixnonex.utils.PrintUtils;
import com.ixnonex.youjoylib.R;

/**
 * Shows a result screen and passes the order number from the launching intent to
 * RequestResultTool.handleResult. On a result it closes and calls IxnoNexCommon.finishPay; on
 * failure it only closes. getActivityRunnable reports mIsAlive, which is true from onCreate until
 * onDestroy.
 */
public class HandlerResultThirdActivity extends GSActivity {
    private boolean mIsAlive = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_allpay_third_result);
        this.mIsAlive = true;
        Bundle extras = getIntent().getExtras();
        // Without the order_no extra nothing is queried: a toast is shown and the activity
        // finishes.
        if (extras == null || !extras.containsKey("order_no")) {
            Toast.makeText(this, "读取订单号错误，请稍后重新查询", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        RequestResultTool.handleResult(extras.getString("order_no"), new RequestResultInterface() {
            @Override
            public void onResult() {
                PrintUtils.i("支付成功==> onResult");
                finish();
                IxnoNexCommon.getInstance().finishPay();
            }

            @Override
            public void onFailed() {
                finish();
            }

            @Override
            public boolean getActivityRunnable() {
                return mIsAlive;
            }
        }, this, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, getActivityRunnable returns false for any result callback that arrives late.
        this.mIsAlive = false;
    }
}
