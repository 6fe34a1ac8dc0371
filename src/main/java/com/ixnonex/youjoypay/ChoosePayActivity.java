/*
 * Payment-choice screen offering WeChat pay; it registers itself in IxnoNexCommon's screen list,
 * so finishPay can close it.
 */
package com.ixnonex.youjoypay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnonex.tvpay.IxnoNexCommon;

/**
 * 选择支付方式界面
 */
public class ChoosePayActivity extends GSYJActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IxnoNexCommon.getInstance().addActivity(this);
        setContentView(R.layout.activity_selectgateway_last);
    }

    @Override
    public void onInit() {
        // This runs from setContentView, through GSYJActivity, so the layout's views can already
        // be found here.
        super.onInit();
        View weixin = findViewById(R.id.iv_wei_xin_pay);
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChoosePayActivity.this, WechatPayActivity.class));
            }
        });
        // With focus on the WeChat button from the start, a remote's OK press opens WeChat pay
        // without moving first.
        weixin.requestFocus();
    }
}
