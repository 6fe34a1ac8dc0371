/*
 * Drives the login, register, password-reset and phone-bind screens with remote-control key
 * presses against the base class's gateway fake. Each test checks focus, toasts, the stored
 * password and the account the game ends up holding. Tests that check the logged-in game start it
 * first, call an IxnoNexLoginAccount opener, and then open the screen that opener leads to. Tests
 * that only check key handling build a screen directly. enterWithCode is the shared path for the
 * three screens that ask for an SMS code.
 */
package com.ixnonex.activitynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gs.GSPreferenceTool;
import com.ixnonex.SdkTestBase;
import com.ixnonex.tvpay.IxnoNexCommon;
import com.ixnonex.tvpay.IxnoNexLoginAccount;
import com.ixnonex.youjoylib.R;

import java.util.Arrays;

import org.cocos2dx.grandSlam.GameActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AccountScreensTest extends SdkTestBase {

    /**
     * findViewById gives null for an id missing from the screen's layout, so an id that is not
     * there fails here with a NullPointerException rather than an assertion.
     */
    private static boolean focused(Activity screen, int id) {
        return screen.findViewById(id).hasFocus();
    }

    /** Keys the phone, asks for its SMS code on the code key, keys that code and the password. */
    private void enterWithCode(Activity screen, String phone, String password) {
        enter(screen, phone);
        // Once eleven digits are in, focus moves past the code field to the code key, so the OK
        // below requests a code rather than opening a keypad.
        assertTrue(focused(screen, R.id.btn_get_code));
        press(screen, OK);
        waitFor("SMS code", () -> ShadowToast.showedToast("正在获取验证码..."));
        // After a second of idle the key's label is a countdown: digits followed by a unit. The
        // regex accepts any count, so the exact starting value does not matter.
        idle(1000);
        assertTrue(((Button) screen.findViewById(R.id.btn_get_code)).getText().toString().matches("\\d+ 秒"));
        // The code is read back from the gateway, keyed by phone, so the test types whatever code
        // was actually issued.
        enter(screen, gateway.smsCode(phone));
        enter(screen, password);
        // Focus ending on the confirm key lets the caller's next OK submit the form.
        assertTrue(focused(screen, R.id.btn_sure));
    }

    @Test
    public void firstOkOpensThePhoneKeypadAndOkOnTwoTypesTwo() {
        NewLoginActivity login = build(NewLoginActivity.class);
        EditText phone = login.findViewById(R.id.et_phone_number);

        // The first OK only shows the keypad panel; the field stays empty, so no digit is typed by
        // opening it.
        press(login, OK);
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_phone).getVisibility());
        assertEquals("", phone.getText().toString());

        // The key to the right of the keypad's initial selection types 2.
        press(login, RIGHT, OK);
        assertEquals("2", phone.getText().toString());
    }

    @Test
    public void phoneLoginLogsTheUserInAndClosesTheScreen() throws Exception {
        GameActivity game = startGame();
        // register returns the gateway user id, which is compared below with the game's account
        // id.
        String user = register("13800000002", "654321");
        IxnoNexLoginAccount.openLogin("login");
        NewLoginActivity login = open(NewLoginActivity.class);

        enter(login, "13800000002");
        // The password field takes focus on its own once the phone field holds eleven digits, with
        // no key press.
        assertTrue(focused(login, R.id.et_password_number));
        enter(login, "654321");
        assertTrue(focused(login, R.id.btn_sure));
        press(login, OK);

        // Login completes asynchronously, so the test polls until the game's account id becomes
        // the registered user's.
        waitFor("login", () -> user.equals(game.account.getUId()));
        assertEquals("13800000002", game.account.getName());
        assertEquals("account", IxnoNexCommon.getInstance().getAccountType());
        // A successful login stores the typed password in the preferences under "password".
        assertEquals("654321", GSPreferenceTool.getString(login, "password"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordIsRetriedThreeTimesThenToastedWithThePasswordFocused() throws Exception {
        startGame();
        register("13800000003", "654321");
        IxnoNexLoginAccount.openLogin("login");
        NewLoginActivity login = open(NewLoginActivity.class);

        enter(login, "13800000003");
        enter(login, "111111");
        press(login, OK);

        waitFor("toast", () -> ShadowToast.showedToast("密码错误"));
        // The gateway logged three refused attempts, login1 to login3, so the screen sends the
        // login twice more before it shows the toast.
        assertTrue(gateway.errorLogs().containsAll(java.util.Arrays.asList("login1", "login2", "login3")));
        // After the last refusal, focus returns to the password field and the screen stays open
        // for another try.
        assertTrue(focused(login, R.id.et_password_number));
        assertFalse(login.isFinishing());
    }

    @Test
    public void phoneCutToTenDigitsBeforeTheRetryIsToastedAndNotSent() {
        startGame();
        IxnoNexLoginAccount.openLogin("login");
        NewLoginActivity login = open(NewLoginActivity.class);
        // This number is never registered, so the first attempt is refused.
        enter(login, "13800000008");
        enter(login, "654321");
        press(login, OK);
        // The test waits only for the first refusal, so the screen's next retry has not been sent
        // yet.
        waitFor("refused, the retry a second away", 0, () -> gateway.errorLogs().contains("login1"));

        // Three UPs walk focus from the confirm key back to the phone field.
        press(login, UP, UP, UP);
        assertTrue(focused(login, R.id.et_phone_number));
        // The first OK opens the keypad and the second deletes a digit. The field now holds ten
        // digits, one short of a valid phone, before the retry runs.
        press(login, OK, OK);
        assertEquals("1380000000", ((EditText) login.findViewById(R.id.et_phone_number)).getText().toString());
        // Idling lets the pending retry fire. It checks the now ten-digit number, shows the
        // bad-number toast and does not send login2.
        idle(3000);

        assertTrue(ShadowToast.showedToast("手机号输入有误,请重新输入"));
        assertFalse(gateway.errorLogs().contains("login2"));
    }

    @Test
    public void findKeyOpensTheNewPasswordScreen() {
        startGame();
        IxnoNexLoginAccount.openLogin("login");
        NewLoginActivity login = open(NewLoginActivity.class);

        // From the initial focus, DOWN, DOWN, RIGHT reaches the find key.
        press(login, DOWN, DOWN, RIGHT);
        assertTrue(focused(login, R.id.btn_find));
        press(login, OK);

        // open succeeds only if the find key launched the reset screen; the login screen finishes
        // behind it.
        open(NewForgetActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerKeyRegistersWithTheSmsCodeAndLogsIn() {
        GameActivity game = startGame();
        IxnoNexLoginAccount.openLogin("login");
        NewLoginActivity login = open(NewLoginActivity.class);
        press(login, DOWN, DOWN);
        assertTrue(focused(login, R.id.btn_register));
        press(login, OK);
        NewRegisterActivity screen = open(NewRegisterActivity.class);

        enterWithCode(screen, "13800000004", "246810");
        press(screen, OK);

        waitFor("login", () -> "13800000004".equals(game.account.getName()));
        // The gateway holds the typed password for the new user, and the preferences hold the same
        // value.
        assertEquals("246810", gateway.user(game.account.getUId()).password);
        assertEquals("246810", GSPreferenceTool.getString(screen, "password"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerRefusesAWrongPhoneAndAWrongCode() {
        startGame();
        NewRegisterActivity screen = build(NewRegisterActivity.class);

        // Ten digits, so focus stays on the phone field and has to be moved to the code key by
        // hand.
        enter(screen, "1380000005");
        press(screen, DOWN, RIGHT);
        assertTrue(focused(screen, R.id.btn_get_code));
        press(screen, OK);
        // The number is refused before any request: the toast shows and the gateway issued no code
        // for it.
        assertTrue(ShadowToast.showedToast("手机号输入有误,请重新输入"));
        assertNull(gateway.smsCode("1380000005"));

        // A fresh screen, so the second case starts from the initial focus.
        screen = build(NewRegisterActivity.class);
        enter(screen, "13800000005");
        // With eleven digits focus is already on the code key, so this OK requests the code.
        press(screen, OK);
        waitFor("code", () -> gateway.smsCode("13800000005") != null);
        // Picks a four-digit code that cannot match the issued one: 2222 when the gateway sent
        // 1111, otherwise 1111.
        enter(screen, gateway.smsCode("13800000005").equals("1111") ? "2222" : "1111");
        enter(screen, "246810");
        press(screen, OK);

        waitFor("toast", () -> ShadowToast.showedToast("校验码不正确或已过期"));
        // A wrong code sends focus back to the code field.
        assertTrue(focused(screen, R.id.et_code_number));
    }

    @Test
    public void newPasswordLogsInAndWorksOnTheLoginScreen() throws Exception {
        GameActivity game = startGame();
        String user = register("13800000006", "654321");
        IxnoNexLoginAccount.openChangePassword();
        NewForgetActivity screen = open(NewForgetActivity.class);

        enterWithCode(screen, "13800000006", "112233");
        press(screen, OK);
        waitFor("login", () -> user.equals(game.account.getUId()));
        assertEquals("112233", GSPreferenceTool.getString(screen, "password"));
        assertTrue(screen.isFinishing());

        // changeAccount switches the game to a tourist account; the wait below sees this as the
        // account id changing.
        IxnoNexLoginAccount.changeAccount(true, game);
        waitFor("tourist", () -> !user.equals(game.account.getUId()));
        IxnoNexLoginAccount.openLogin("login");
        NewLoginActivity login = open(NewLoginActivity.class);
        enter(login, "13800000006");
        enter(login, "112233");
        press(login, OK);
        waitFor("login with the new password", () -> user.equals(game.account.getUId()));
    }

    @Test
    public void bindPhoneBindsTheTouristAndBackExits() throws Exception {
        GameActivity game = startGame();
        // The tourist id is read before binding, to show that binding keeps the same user instead
        // of creating one.
        String tourist = game.account.getUId();
        IxnoNexLoginAccount.onlyopenBindPhone();
        NewBindActivity screen = open(NewBindActivity.class);

        enterWithCode(screen, "13800000007", "135790");
        press(screen, OK);

        waitFor("bind", () -> game.callbacks.contains("BindSuccess"));
        // Binding attaches the phone to the tourist's own gateway user; the account id does not
        // change.
        assertEquals(tourist, game.account.getUId());
        assertEquals("13800000007", gateway.user(tourist).phone);
        assertEquals("135790", GSPreferenceTool.getString(screen, "password"));

        IxnoNexLoginAccount.onlyopenBindPhone();
        NewBindActivity again = open(NewBindActivity.class);
        // A wall-clock sleep rather than an idle of the looper, before BACK is sent.
        Thread.sleep(600);
        press(again, KeyEvent.KEYCODE_BACK);
        assertTrue(game.callbacks.contains("onExitBind"));
        assertTrue(again.isFinishing());

        // openBindPhone, unlike onlyopenBindPhone above, leads to the login screen, which the open
        // below requires.
        IxnoNexLoginAccount.openBindPhone();
        open(NewLoginActivity.class);
    }

    @Test
    public void okOnAFullFieldOnlyOpensItsKeypad() {
        startGame();
        // The same key handling is checked on every screen that has a phone field. The class name
        // is the assertion message, so a failure names the screen.
        for (Class<? extends Activity> type : Arrays.asList(NewLoginActivity.class, NewRegisterActivity.class,
                NewForgetActivity.class, NewBindActivity.class)) {
            Activity screen = build(type);
            EditText phone = screen.findViewById(R.id.et_phone_number);
            enter(screen, "13800000009");
            // Typing eleven digits moved focus on, so UP brings it back to the full phone field.
            press(screen, UP);
            assertTrue(type.getName(), focused(screen, R.id.et_phone_number));
            // OK on a full field only opens its keypad: the text is unchanged.
            press(screen, OK);
            assertEquals(type.getName(), "13800000009", phone.getText().toString());
            // The second OK, then RIGHT, RIGHT and OK, leaves ten digits, one removed.
            press(screen, OK, RIGHT, RIGHT, OK);
            assertEquals("1380000000", phone.getText().toString());
        }
    }

    @Test
    public void aClosedBindScreenDropsItsCountdown() {
        startGame();
        // The controller is kept so the test can drive the screen through its later lifecycle
        // steps itself.
        ActivityController<NewBindActivity> screen = Robolectric.buildActivity(NewBindActivity.class).setup()
                .windowFocusChanged(true);
        enter(screen.get(), "13800000010");
        // Focus sits on the code key after eleven digits, so OK starts the code request and its
        // countdown.
        press(screen.get(), OK);
        screen.pause().stop().destroy();
        // Two seconds after destroy the key still shows its first label, so the countdown no
        // longer updates a closed screen.
        idle(2000);
        assertEquals("获取验证码", ((Button) screen.get().findViewById(R.id.btn_get_code)).getText().toString());
    }
}
