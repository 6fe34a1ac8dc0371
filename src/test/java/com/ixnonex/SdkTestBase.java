package com.ixnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import gateway.GatewayServer;
import org.cocos2dx.grandSlam.GameActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * Runs the example game against the gateway stand-in on 127.0.0.1 and keys the SDK's screens as
 * a player does, through the window's input queue.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * D-pad codes, since the SDK's screens are driven by a TV remote.
     */
    protected static final int OK = KeyEvent.KEYCODE_DPAD_CENTER;
    protected static final int UP = KeyEvent.KEYCODE_DPAD_UP;
    protected static final int DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
    protected static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT;
    protected static final int RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;

    protected GatewayServer gateway;

    @Before
    public void startGateway() throws IOException {
        // Port 0 lets the system pick a free port; url() gives the address.
        gateway = new GatewayServer(0);
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    /** Starts the game with these extras and waits for its SDK start to end. */
    protected GameActivity startGame(Intent extras) {
        // The "gateway" extra points the example game at this test gateway; the caller's extras
        // are added after it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("gateway", gateway.url()).putExtras(extras);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        // Start has ended once either the failure callback came or the game holds an account.
        waitFor("SDK start", () -> game.callbacks.contains("onSDKInitFailed") || game.account != null);
        return game;
    }

    protected GameActivity startGame() {
        return startGame(new Intent());
    }

    /** Runs the main looper, its clock going 100 ms a round, until done. */
    protected static void waitFor(String what, BooleanSupplier done) {
        waitFor(what, 100, done);
    }

    /** Runs the main looper, its clock going this many ms a round, until done. */
    protected static void waitFor(String what, int clockStep, BooleanSupplier done) {
        // At most 400 rounds. At 100 ms a step that is 40 s of looper clock, plus about 4 s of
        // real sleep, before the assert fails with the label.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            step(clockStep);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** Runs the main looper for this long on its clock, giving answers time to come in. */
    protected static void idle(int millis) {
        // Integer division: idle(250) runs two steps, 200 ms, and anything under 100 runs none.
        for (int i = 0; i < millis / 100; i++) {
            step(100);
        }
    }

    private static void step(int clockStep) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStep));
        try {
            // A real pause lets the HTTP thread answer, since advancing the looper clock does not
            // move network I/O.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds the screen that the SDK started last, as the system would. */
    protected static <T extends Activity> T open(Class<T> screen) {
        // Each call takes the next started intent in order and fails if it is for another screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The window needs focus before keys dispatched to it reach the focused view.
        return Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
    }

    /** Builds a screen with no extras, its window focused. */
    protected static <T extends Activity> T build(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().windowFocusChanged(true).get();
    }

    protected static void press(Activity screen, int... keyCodes) {
        for (int keyCode : keyCodes) {
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                long now = SystemClock.uptimeMillis();
                // Going through the view root runs focus moves and key listeners as a real remote
                // does. Idling after each event lets the handlers finish before the next key.
                screen.getWindow().getDecorView().getViewRootImpl()
                        .dispatchInputEvent(new KeyEvent(now, now, action, keyCode, 0));
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** OK on the focused field opens its keypad; the digits are keyed on it, then its done key. */
    protected static void enter(Activity screen, String digits) {
        press(screen, OK);
        // The cursor position carries over between digits, so every move is relative to the last
        // key.
        int row = 0;
        int col = 0;
        for (char digit : digits.toCharArray()) {
            // A three-column keypad: 1 to 9 are keys 0 to 8 row by row, and '0' is key 10. For
            // example, '5' is key 4, at row 1, column 1; '0' is at row 3, column 1.
            int key = digit == '0' ? 10 : digit - '1';
            for (; row < key / 3; row++) {
                press(screen, DOWN);
            }
            for (; row > key / 3; row--) {
                press(screen, UP);
            }
            for (; col < key % 3; col++) {
                press(screen, RIGHT);
            }
            for (; col > key % 3; col--) {
                press(screen, LEFT);
            }
            press(screen, OK);
        }
        press(screen, DOWN, DOWN, DOWN, RIGHT, RIGHT, OK);
    }

    /** Another device registers this phone at the gateway; gives the new user's id. */
    protected String register(String phone, String password) throws Exception {
        // Device id "other" makes a second user, apart from the game's tourist; its session goes
        // on every later call.
        String session = "&session=" + new JSONObject(get("account/commonInit?device_id=other"))
                .getJSONObject("data").getString("session");
        get("account/commonSendRegisterCode?phonenumber=" + phone + session);
        // The registration code is read back from the gateway, which issued it.
        JSONObject answer = new JSONObject(get("account/commonRegister?phonenumber=" + phone + "&password="
                + password + "&code=" + gateway.smsCode(phone) + session));
        return String.valueOf(answer.getJSONObject("data").getInt("user_id"));
    }

    private String get(String path) throws IOException {
        try (InputStream in = new URL(gateway.url() + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
