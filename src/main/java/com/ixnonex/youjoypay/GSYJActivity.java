/*
 * Base of the pay screens; its onInit runs right after setContentView(int), when the layout's
 * views can be found.
 */
package com.ixnonex.youjoypay;

import android.app.Activity;

/**
 * 支付界面的基类：布局设置后调用onInit()初始化界面
 */
public class GSYJActivity extends Activity {

    /**
     * Only this overload calls onInit; setContentView(View) does not.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onInit();
    }

    public void onInit() {
    }
}
