/*
 * Static helpers for the SDK's TV screens: a phone-number check, a centered toast, hiding the
 * keyboard, moving the cursor to the end, and three key sounds kept in one shared SoundPool that
 * playMusic loads on first use.
 */
package com.ixnonex.activitynew;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.example.youjoyacountsystem.R;

import java.util.HashMap;
import java.util.Map;

public class Utils {

	/**
	 * Created by the first initSound; up to three sounds can play at once.
	 */
	private static SoundPool soundPool;
	private static Map<String, Integer> sounds = new HashMap<String, Integer>();

	/**
	 * 11位手机号，以1开头；每次输入都会校验，所以不提示
	 */
	public static boolean checkNumber(Context context, String number) {
		// matches needs the whole string to fit: "13800000001" passes, while a number starting
		// with 2, a ten-digit number and null fail.
		return number != null && number.matches("1\\d{10}");
	}

	public static void toastCenter(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hide(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The decor view's token names the whole window, so the keyboard hides whichever field has
		// focus.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * 光标移到末尾
	 */
	public static void setLocation(EditText editText) {
		editText.setSelection(editText.getText().length());
	}

	public static void initSound(Context context) {
		if (soundPool == null) {
			soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
			sounds.put("move", soundPool.load(context, R.raw.move_music, 1));
			sounds.put("sure", soundPool.load(context, R.raw.sure_music, 1));
			sounds.put("delete", soundPool.load(context, R.raw.delete_music, 1));
		}
	}

	/**
	 * @param name "move", "sure" 或 "delete"
	 */
	public static void playMusic(Context context, String name) {
		initSound(context);
		// Any name other than the three loaded keys gives null here, and unboxing it throws
		// NullPointerException.
		soundPool.play(sounds.get(name), 1, 1, 0, 0, 1);
	}
}
