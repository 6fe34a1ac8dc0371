/*
 * Tests the WeChat QR login and WeChat bind screens. The gateway fake issues the QR id, and
 * gateway.scan plays a user scanning it. The tests then check the game's account, its callbacks
 * and the stored preferences. waitForQr is the shared step: it waits for the QR image and checks
 * the progress bar is gone.
 */
package com.ixnonex.activitynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.gs.GSPreferenceTool;
import com.ixnonex.SdkTestBase;
import com.ixnonex.tvpay.IxnoNexCommon;
import com.ixnonex.tvpay.IxnoNexLoginAccount;
import com.ixnonex.youjoylib.R;

import org.cocos2dx.grandSlam.GameActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WechatLoginTest extends SdkTestBase {

    private void waitForQr(NewChatLoginActivity screen) {
        ImageView qr = screen.findViewById(R.id.iv_qr);
        // The QR drawable is set only once the code arrives, and at that point the progress bar
        // must be GONE.
        waitFor("QR code", () -> qr.getDrawable() != null);
        assertEquals(View.GONE, screen.findViewById(R.id.pb).getVisibility());
    }

    @Test
    public void wechatKeyShowsAQrCodeThatLogsInOnceScanned() {
        GameActivity game = startGame();
        IxnoNexLoginAccount.openLogin("login");
        NewLoginActivity login = open(NewLoginActivity.class);
        // From the initial focus, DOWN, DOWN, RIGHT, RIGHT reaches the WeChat key.
        press(login, DOWN, DOWN, RIGHT, RIGHT);
        assertTrue(login.findViewById(R.id.btn_wei_xin).hasFocus());
        press(login, OK);
        NewChatLoginActivity screen = open(NewChatLoginActivity.class);
        waitForQr(screen);

        // Five seconds with no scan leave the screen open, so polling an unscanned code does not
        // close it.
        idle(5000);
        assertFalse(screen.isFinishing());
        gateway.scan(gateway.lastQrId(), "wx-union-1", "微信用户", "http://avatar.example/1.png");

        waitFor("login", () -> screen.isFinishing() && "微信用户".equals(game.account.getName()));
        // The game gets one callback carrying the avatar URL and the nickname, separated by
        // spaces.
        assertTrue(game.callbacks.contains("getIxnonexGestureInfo http://avatar.example/1.png 微信用户"));
        assertEquals("weixin", IxnoNexCommon.getInstance().getAccountType());
        assertEquals("wx-union-1", GSPreferenceTool.getString(game, "unionid"));
        assertEquals("weixin", GSPreferenceTool.getString(game, "accounttype"));
    }

    @Test
    public void wxBindBindsTheTouristAndAnExpiredCodeClosesTheScreen() {
        GameActivity game = startGame();
        String tourist = game.account.getUId();
        IxnoNexLoginAccount.setPN("path", "name");
        IxnoNexLoginAccount.WxBind("1");
        // A short idle lets the bind call start its screen before open looks for it.
        idle(100);
        NewChatLoginActivity screen = open(NewChatLoginActivity.class);
        waitForQr(screen);

        gateway.scan(gateway.lastQrId(), "wx-union-2", "微信用户", "http://avatar.example/2.png");

        waitFor("bind", () -> screen.isFinishing() && game.callbacks.contains("BindSuccess"));
        assertEquals(tourist, game.account.getUId());
        assertEquals("wx-union-2", gateway.user(tourist).unionid);

        // A zero lifetime makes the next QR expired at once; the screen toasts and finishes
        // instead of waiting for a scan.
        gateway.qrLifetimeMillis = 0;
        IxnoNexLoginAccount.WxBind("1");
        idle(100);
        NewChatLoginActivity expired = open(NewChatLoginActivity.class);
        waitFor("expired", expired::isFinishing);
        assertTrue(ShadowToast.showedToast("二维码已过期,请重新获取"));
    }
}
