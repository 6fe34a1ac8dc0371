/*
 * Tests the payment screens against the gateway fake. payWithWechat plays the game calling pay and
 * choosing WeChat. The test then sets the order's status on the gateway: 1 makes the screen close
 * as paid and 2 makes it close as failed. A third-party order runs through IxnonexManager: created
 * by channel name, reported with its third-party number, then polled on the result screen until
 * paid.
 */
package com.ixnonex.youjoypay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.gs.HandlerResultThirdActivity;
import com.ixnonex.SdkTestBase;
import com.ixnonex.third.IxnonexManager;
import com.ixnonex.tvpay.IxnoNexCommon;

import gateway.GatewayServer;
import org.cocos2dx.grandSlam.GameActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends SdkTestBase {

    /** The game pays; WeChat is chosen and the QR screen shows the price and its code. */
    private ChoosePayActivity choose;

    private WechatPayActivity payWithWechat(String gameOrder) {
        // The gateway request below shows how the arguments are used: the product is sent as
        // product_id, the extra text as extra_params and the game's order number as out_order_no.
        IxnoNexCommon.getInstance().pay(10, "乐币", "level=3", gameOrder);
        choose = open(ChoosePayActivity.class);
        // OK on the chooser's initial focus picks WeChat.
        press(choose, OK);
        WechatPayActivity pay = open(WechatPayActivity.class);
        // The price shown is the amount passed to pay, 10.
        assertEquals("10", ((TextView) pay.findViewById(R.id.wechat_price_new_last)).getText().toString());
        return pay;
    }

    @Test
    public void wechatPayPollsTheUnpaidOrderAndClosesOncePaid() {
        GameActivity game = startGame();
        WechatPayActivity pay = payWithWechat("G-1");
        ImageView qr = pay.findViewById(R.id.wechat_code_new_last);
        waitFor("QR code", () -> qr.getDrawable() != null);
        GatewayServer.Order order = gateway.lastOrder();
        assertEquals("G-1", order.request.get("out_order_no"));
        assertEquals("乐币", order.request.get("product_id"));
        assertEquals("level=3", order.request.get("extra_params"));
        assertEquals("1.0", order.request.get("version"));

        // Five unpaid seconds leave the screen open, so it keeps polling until the status changes.
        idle(5000);
        assertFalse(pay.isFinishing());
        gateway.setOrderStatus(order.orderNo, 1);

        waitFor("paid", pay::isFinishing);
        assertTrue(choose.isFinishing());
        assertTrue(ShadowToast.showedToast("订单支付成功"));
        assertTrue(game.callbacks.contains("onExitPay"));
    }

    @Test
    public void failedOrderClosesAndAReusedGameOrderIsRefused() {
        startGame();
        WechatPayActivity pay = payWithWechat("G-2");
        waitFor("QR code", () -> gateway.lastOrder() != null);
        gateway.setOrderStatus(gateway.lastOrder().orderNo, 2);
        waitFor("failed", pay::isFinishing);
        assertTrue(ShadowToast.showedToast("订单支付失败"));

        // The same game order, G-2, is sent again; the gateway refuses it, and the screen shows
        // the toast but stays open.
        WechatPayActivity again = payWithWechat("G-2");
        waitFor("refused", () -> ShadowToast.showedToast("创建订单失败!"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void thirdPartyOrderIsCreatedReportedAndPolledUntilPaid() {
        GameActivity game = startGame();
        IxnonexManager manager = IxnonexManager.getInstance();

        manager.createOrderByName("letv");
        // Order creation is asynchronous, so the test waits until the gateway's latest order is
        // the one the manager holds.
        waitFor("order", () -> gateway.lastOrder() != null && gateway.lastOrder().orderNo.equals(manager.getOrder()));
        assertEquals("letv", gateway.lastOrder().channel);
        String order = manager.getOrder();
        // Reports the third-party order number, which the gateway stores on the order.
        manager.sendOrderResult(order, "T-1");
        waitFor("callback", () -> "T-1".equals(gateway.lastOrder().thirdOrderNo));

        manager.getResult(order);
        HandlerResultThirdActivity result = open(HandlerResultThirdActivity.class);
        // As with WeChat, an unpaid order keeps the result screen open.
        idle(5000);
        assertFalse(result.isFinishing());
        gateway.setOrderStatus(order, 1);
        waitFor("paid", result::isFinishing);
        assertTrue(game.callbacks.contains("onExitPay"));
    }

    @Test
    public void resultScreenWithoutAnOrderAndAnUnknownOrderAreRefused() {
        startGame();

        // Built with no order number, the result screen toasts and finishes at once.
        HandlerResultThirdActivity result = build(HandlerResultThirdActivity.class);
        assertTrue(ShadowToast.showedToast("读取订单号错误，请稍后重新查询"));
        assertTrue(result.isFinishing());

        IxnonexManager.getInstance().sendOrderResult("GS-none", "T-2");
        waitFor("refused", () -> ShadowToast.showedToast("订单不存在"));
    }
}
