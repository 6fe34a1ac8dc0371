package com.gs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ixnonex.SdkTestBase;
import com.ixnonex.tvpay.IxnoNexCommon;
import com.ixnonex.tvpay.IxnoNexLoginAccount;
import com.ixnonex.youjoypay.ChoosePayActivity;

import org.cocos2dx.grandSlam.GameActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GSThirdAccountTest extends SdkTestBase {

    @Test
    public void thirdPartyAccountLogsInAndATouristBindsOnlyAnUnboundOne() {
        GameActivity game = startGame();
        String tourist = game.account.getUId();

        GSThirdAccount.getAccount("le-1", game, "乐视用户");
        waitFor("third-party login", () -> "乐视用户".equals(game.account.getName()));
        assertNotEquals(tourist, game.account.getUId());
        assertEquals("account", IxnoNexCommon.getInstance().getAccountType());
        // The saved preference keeps the third-party type, while the in-memory type reads
        // "account".
        assertEquals("乐视", GSPreferenceTool.getString(game, "accounttype"));

        IxnoNexLoginAccount.changeAccount(true, game);
        waitFor("tourist again", () -> tourist.equals(game.account.getUId()));
        GSThirdAccount.checkBind("le-2", game);
        waitFor("bind", () -> game.callbacks.contains("BindSuccess"));
        // The bind starts ChoosePayActivity, which open builds before the gateway's record is
        // checked.
        open(ChoosePayActivity.class);
        assertEquals("le-2", gateway.user(tourist).thirdId);

        // le-1 already belongs to the user who logged in above, so this bind is refused with a
        // toast.
        GSThirdAccount.checkBind("le-1", game);
        waitFor("refused", () -> ShadowToast.showedToast("该乐视账号已经被绑定过，请登陆乐视账号进行支付"));
    }
}
