package com.ixnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.gs.GSErrorTool;
import com.gs.GSPreferenceTool;
import com.ixnonex.model.config;
import com.ixnonex.tvpay.IxnoNexCommon;
import com.ixnonex.tvpay.IxnoNexLoginAccount;

import java.util.Arrays;

import org.cocos2dx.grandSlam.GameActivity;
import org.junit.Test;

/** The example game starts the SDK against the gateway stand-in; this is the README's example run. */
public class SdkStartTest extends SdkTestBase {

    @Test
    public void startLogsInATouristAndTellsTheGame() {
        GameActivity game = startGame();

        IxnoNexCommon sdk = IxnoNexCommon.getInstance();
        // The order is exact: onSDKInitialize from newInit, onSDKInitSuccess from login, then the
        // account info and the login, both carrying the new tourist's id and its generated name.
        assertEquals(Arrays.asList("onSDKInitialize", "onSDKInitSuccess",
                "getIxnonexInfo " + sdk.getUserId() + " 游客" + sdk.getUserId() + " gold 0",
                "onLoginSuccess " + sdk.getUserId() + " 游客" + sdk.getUserId()), game.callbacks);
        assertFalse(sdk.getSession().isEmpty());
        assertEquals("tourist", sdk.getAccountType());
    }

    @Test
    public void startWithNoGatewayFailsAndKeepsTheSession() {
        String session = IxnoNexCommon.getInstance().getSession();
        // With the gateway stopped, the commonInit request fails, so onSDKInitFailed follows
        // onSDKInitialize and setSession never runs.
        gateway.stop();

        GameActivity game = startGame();

        assertEquals(Arrays.asList("onSDKInitialize", "onSDKInitFailed"), game.callbacks);
        assertEquals(session, IxnoNexCommon.getInstance().getSession());
    }

    @Test
    public void changeAccountLogsInAgainWithOrWithoutTheSavedLogin() throws Exception {
        GameActivity game = startGame();
        String tourist = game.account.getUId();
        String phoneUser = register("13800000001", "123456");
        // Saving type "account" with the number makes login send it, so changeAccount(false) logs
        // in as the phone user.
        GSPreferenceTool.putString(game, "accounttype", "account");
        GSPreferenceTool.putString(game, "account", "13800000001");

        IxnoNexLoginAccount.changeAccount(false, game);
        waitFor("login again", () -> phoneUser.equals(game.account.getUId()));
        assertEquals("account", IxnoNexCommon.getInstance().getAccountType());

        IxnoNexLoginAccount.changeAccount(true, game);
        waitFor("tourist again", () -> tourist.equals(game.account.getUId()));
        assertEquals("tourist", IxnoNexCommon.getInstance().getAccountType());
        // Going back to the tourist also clears the saved account.
        assertEquals("", GSPreferenceTool.getString(game, "account"));
    }

    @Test
    public void errorReportReachesTheGateway() {
        GameActivity game = startGame();

        GSErrorTool.sendError("login 1 failed", game);

        waitFor("error log", () -> gateway.errorLogs().contains("login 1 failed"));
    }

    @Test
    public void gatewayAddressesFollowTheSettingAndDebug() {
        startGame(new Intent().putExtra("debug", 0));
        assertEquals(gateway.url(), config.getSandBoxUrl());
        assertEquals("http://api.sdk-service.example/apis/pull_balance.php", config.getPullBalanceUrl());

        startGame(new Intent().putExtra("debug", 1));
        assertEquals("http://sandbox.sdk-service.example/apis/pull_balance.php", config.getPullBalanceUrl());

        // An empty setUrl falls back to config's built-in gateway address.
        IxnoNexCommon.setUrl("");
        assertEquals("http://sdk-gateway.example/index.php/", config.getSandBoxUrl());
    }
}
