/*
 * Checks the TV navigation helpers. YYKeyboardTool moves a selection over a grid of buttons on
 * D-pad keys, reports select, unselect, down and up to a callback, and honours disabled keys and
 * extra buttons. YYEdittextTools sets focus, hint and text sizes and hides the soft keyboard, and
 * runs here under a fixed 960x540 dp xhdpi screen.
 */
package com.lorlano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixnonex.SdkTestBase;
import com.ixnonex.tvpay.IxnoNexCommon;
import com.ixnonex.youjoylib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.grandSlam.GameActivity;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class TvControlsTest extends SdkTestBase {

    @Test
    public void keypadGridMovesTheSelectionFiresCallbacksAndClicks() {
        GameActivity game = startGame();
        LinearLayout parent = new LinearLayout(game);
        List<View> keys = new ArrayList<View>();
        // Three rows of four keys and one row with a single key: 13 keys, indices 0 to 12.
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(game);
            for (int col = 0; col < (row < 3 ? 4 : 1); col++) {
                Button key = new Button(game);
                line.addView(key);
                keys.add(key);
            }
            parent.addView(line);
        }
        List<String> events = new ArrayList<String>();
        YYKeyCallback callback = new YYKeyCallback() {
            public void onViewSelect(View view) {
                // The test never tags the keys, yet the events read 1 to 13. setCallback numbers
                // them in layout order, so tag n is keys.get(n - 1).
                events.add("select " + view.getTag());
            }

            public void onViewUnSelect(View view) {
                events.add("unselect " + view.getTag());
            }

            public void onYYKeyDown(View view) {
                events.add("down " + view.getTag());
            }

            public void onYYKeyUp(View view) {
                events.add("up " + view.getTag());
            }
        };
        YYKeyboardTool.purge();
        YYKeyboardTool tool = YYKeyboardTool.getInstance();
        SoundPool sound = IxnoNexCommon.getInstance().getSoundTool();
        // Clears earlier plays so the check below sees only the sound of this test's first key.
        shadowOf(sound).clearPlayed();

        // setCallback selects key 1 itself, which is the first event. The first RIGHT then moves
        // to 2 and plays the button sound.
        tool.setCallback(parent, callback);
        tool.okKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.button));
        for (int keyCode : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT}) {
            tool.okKeyUp(keyCode);
        }
        // Trace: RIGHT 1 to 2, DOWN 2 to 6 to 10, then DOWN into the one-key row gives 13. LEFT at
        // 13 does nothing. UP from 13 lands on 9, the first column, not on 10. RIGHT goes 9 to 12,
        // and the last RIGHT at the row's end does nothing.
        assertEquals(Arrays.asList("select 1", "unselect 1", "select 2", "unselect 2", "select 6", "unselect 6",
                "select 10", "unselect 10", "select 13", "unselect 13", "select 9", "unselect 9", "select 10",
                "unselect 10", "select 11", "unselect 11", "select 12"), events);

        events.clear();
        tool.setEnable(keys.get(10), false);
        // LEFT toward the disabled key 11 leaves the selection on 12: no event, and no skip to 10.
        tool.okKeyUp(KeyEvent.KEYCODE_DPAD_LEFT);
        Button extra = new Button(game);
        extra.setTag("extra");
        // The extra button keeps its own tag and sits to the right of key 12, so RIGHT and LEFT
        // move between them.
        tool.addExButton(extra, keys.get(11), YYKeyboardTool.YYDirection.right);
        tool.okKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
        tool.okKeyUp(KeyEvent.KEYCODE_DPAD_LEFT);
        tool.okKeyDown(KeyEvent.KEYCODE_DPAD_CENTER);
        // ENTER on key up counts as the OK key, like DPAD_CENTER, and gives the up event.
        tool.okKeyUp(KeyEvent.KEYCODE_ENTER);
        tool.setEnable(keys.get(11), false);
        // Once key 12 is disabled, OK down and up give no events.
        tool.okKeyDown(KeyEvent.KEYCODE_DPAD_CENTER);
        tool.okKeyUp(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList("unselect 12", "select extra", "unselect extra", "select 12", "down 12", "up 12"),
                events);

        // move still works from the disabled key: up from 12 reaches 8, keys.get(7), and right
        // from there is the row's end, so the selection stays.
        tool.move(YYKeyboardTool.YYDirection.up);
        assertEquals(keys.get(7), tool.getNowView());
        tool.move(YYKeyboardTool.YYDirection.right);
        assertEquals(keys.get(7), tool.getNowView());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-xhdpi")
    public void textFieldsTakeScreenSizesHintsFocusAndNoSoftKeyboard() {
        Activity screen = build(Activity.class);
        EditText first = new EditText(screen);
        EditText second = new EditText(screen);
        MyEditText mine = new MyEditText(screen);
        LinearLayout content = new LinearLayout(screen);
        content.addView(first);
        content.addView(second);
        content.addView(mine);
        screen.setContentView(content);

        YYEdittextTools.changeFocus(screen, first, second);
        assertTrue(first.hasFocus());
        assertFalse(second.isFocusable());
        // The two backgrounds are bitmaps whose top-left pixels differ, one for the focused field
        // and one for the unfocused field.
        assertEquals(0xff3a6fb5, ((BitmapDrawable) first.getBackground()).getBitmap().getPixel(0, 0));
        assertEquals(0xff3c3f42, ((BitmapDrawable) second.getBackground()).getBitmap().getPixel(0, 0));
        YYEdittextTools.myEdittextUnfocus(mine);
        assertFalse(mine.isFocusable());
        YYEdittextTools.myEditTextFocus(mine);
        assertTrue(mine.hasFocus());

        YYEdittextTools.changeHint(first, screen, "手机号");
        YYEdittextTools.changeMyEditTextHintSize(mine, screen, "密码");
        for (EditText field : new EditText[] {first, mine}) {
            Spanned hint = (Spanned) field.getHint();
            AbsoluteSizeSpan size = hint.getSpans(0, hint.length(), AbsoluteSizeSpan.class)[0];
            // Both hints carry one size span of 15 in dip units.
            assertEquals(15, size.getSize());
            assertTrue(size.getDip());
        }

        YYEdittextTools.changeTextSize(first, screen);
        YYEdittextTools.changeMyEditTextSize(mine, screen);
        // Text sizes come back in pixels. At xhdpi, with the default font scale, 90 px is 45 sp
        // and 54 px is 27 sp.
        assertEquals(90f, first.getTextSize(), 0.01f);
        assertEquals(54f, mine.getTextSize(), 0.01f);

        YYEdittextTools.closeSoftKeyBoard(first, screen);
        assertFalse(first.getShowSoftInputOnFocus());
        // The mask keeps only the state bits of the soft input mode, so any adjust flags do not
        // affect the comparison.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN,
                screen.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
    }
}
