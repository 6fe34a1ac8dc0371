/*
 * Drives D-pad navigation over an on-screen keypad of button rows. init reads the buttons from
 * each LinearLayout row under a parent, links each to its neighbours in a 4-column grid, and
 * selects the first. okKeyUp moves the current view along those links, with onViewUnSelect and
 * onViewSelect fired around each move. The centre key, and in okKeyUp also enter, is reported on
 * the current view through YYKeyCallback. All state sits in one instance created on the first
 * getInstance call; purge empties its key list, current view and callback.
 */
package com.lorlano;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnonex.tvpay.IxnoNexCommon;

import java.util.ArrayList;

public class YYKeyboardTool {

	private View mFocusView;
	private static YYKeyboardTool tool = null;

	public static enum YYKEYCODES {
		NEXT(11), SURE(12), BACK(13);
		int tag;

		YYKEYCODES(int val) {
			tag = val;
		}
	}
	
	public enum YYDirection {
		up,down,left,right
	}

	/**
	 * Current key: directions are resolved from it, and centre/enter act on it.
	 */
	private View mDefView = null;
	/**
	 * One entry per key; getInfo searches it linearly by view identity and returns the first
	 * match.
	 */
	private ArrayList<YYKEYINFO> mList = new ArrayList<YYKEYINFO>();
	private YYKeyCallback mCallback = null;
	
	private View mBindingView;

	public static YYKeyboardTool getInstance() {
		if (tool == null) {
			tool = new YYKeyboardTool();
		}
		return tool;
	}

	/**
	 * Keeps the instance itself, and leaves mBindingView and mFocusView as they were.
	 */
	public static void purge() {
		if (null != tool) {
			tool.mList.clear();
			tool.mDefView = null;
			tool.mCallback = null;
		}
	}

	/**
	 * The callback is stored first because init ends by calling onViewSelect on it.
	 */
	public void setCallback(View v, YYKeyCallback cb) {
		mCallback = cb;
		init(v);

	}

	/**
	 * Entries are appended without clearing mList, so a second init without purge adds duplicates
	 * that getInfo never reaches.
	 */
	public void init(View parent) {
		ArrayList<View> child = new ArrayList<View>();
		final int xCount = 4;
		final int yCount = 3;
		if (parent instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) parent;
			for (int i = 0; i < vg.getChildCount(); i++) {
				// Each direct child is cast to ViewGroup; only LinearLayout rows contribute
				// buttons, in row-major order.
				ViewGroup container = (ViewGroup) vg.getChildAt(i);
				if (container instanceof LinearLayout) {

					for (int j = 0; j < container.getChildCount(); j++) {
						View v = container.getChildAt(j);
						child.add(v);
					}
				}
			}

			for (int i = 0; i < child.size(); i++) {
				View v = child.get(i);

				YYKEYINFO info = new YYKEYINFO();
				// Tags are 1-based positions in that row-major order.
				v.setTag(i + 1); // 赋与每个按键一个唯一标示
				if (i == 0) {
					mDefView = v;
				}

				// Example: i = 6 is column 2, row 1, so left is child 5, right child 7, up child 2
				// and down child 10.
				int x = i % xCount; // 当前列
				int y = i / xCount; // 当前行
				if (y != yCount) { // 1 2 3 行

					if (x != 0) { // 2 3 4列
						info.left = child.get(i - 1);

					}

					if (x != xCount - 1) { // 1 2 3列
						info.right = child.get(i + 1);

					}

					if (y != 0) { // 2 3 行
						info.up = child.get(i - xCount);
					}

					// In the third row every key links down to the last child, whatever its
					// column; fourth-row keys only get an up link.
					if (y == yCount - 1) // 3 行
					{
						info.down = child.get(child.size() - 1);
					} else {
						info.down = child.get(i + xCount);
					}
				} else { // 第4 行

					info.up = child.get(i - xCount);
				}

				info.mCurView = v;
				mList.add(info);
			}

		}

		for (int i = 0; i < child.size(); i++) {
			View v = child.get(i);
			printOut(v);
		}

		// mCallback must already be set; mDefView stays null when the parent held no keys.
		mCallback.onViewSelect(mDefView);
	}

	public void printOut(View v) {
	}

	public void setEnable(View view, boolean enable) {

		YYKEYINFO info = getInfo(view);
		if (info != null) {
			info.enable = enable;
		}
	}

	/**
	 * Reacts only to DPAD_CENTER, and only when the current key is registered and enabled.
	 */
	public void okKeyDown(int keyCode) {

		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			YYKEYINFO next = getInfo(mDefView);
			if (null != mCallback) {
				if (null != next) {
					if (next.enable) {
						mCallback.onYYKeyDown(mDefView);
					}
				}
			}
		}
	}

	public YYKEYINFO getInfo(View view) {
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).mCurView == view) {
				return mList.get(i);
			}
		}

		return null;
	}
	
	/**
	 * Returns null when the current key or its neighbour that way is not in mList, or when there
	 * is no link.
	 */
	public YYKEYINFO getInfoByDirection(YYDirection direction) {
		YYKEYINFO yykeyinfo = getInfo(mDefView);
		if (yykeyinfo == null) {
			return null;
		}
		View tmpView = null;
		if (direction == YYDirection.left) {
			tmpView = yykeyinfo.left;
		}else if(direction == YYDirection.right){
			tmpView = yykeyinfo.right;
		}else if(direction == YYDirection.up){
			tmpView = yykeyinfo.up;
		}else if(direction == YYDirection.down){
			tmpView = yykeyinfo.down;
		}
		
		if (tmpView != null) {
			return getInfo(tmpView);
		}
		
		return null;
	}

	public void okKeyUp(int keyCode) {

		boolean iskey = false;
		
		YYDirection direction = null;
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

			direction = YYDirection.up;
			iskey = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			
			direction = YYDirection.down;
			iskey = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			
			direction = YYDirection.left;
			iskey = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			
			direction = YYDirection.right;
			iskey = true;
		} else if ((keyCode == KeyEvent.KEYCODE_ENTER)
				|| (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
			iskey = true;
			YYKEYINFO next = getInfo(mDefView);
			if (null != mCallback) {
				if (null != next) {
					if (next.enable) {
						mCallback.onYYKeyUp(mDefView);

					}
				}
			}
		}

		// The button sound plays for any of the handled keys, even when the move is blocked or the
		// key disabled.
		if (true == iskey) {
			IxnoNexCommon.getInstance().playButtonMusic();
		}

		if (direction != null) {

			// A disabled neighbour blocks the move; focus does not skip past it to a key further
			// on.
			YYKEYINFO next = getInfoByDirection(direction);
			if (null != next) {
				if (next.enable) {
					mCallback.onViewUnSelect(mDefView);
					mDefView = next.mCurView;
					mCallback.onViewSelect(mDefView);
				}
			}
		}
	}


	public void changeFocus(View view) {
		mFocusView = view;
	}

	public void pause() {
		
		if (null != mCallback) {
			if (null != mDefView) {
				mCallback.onViewUnSelect(mDefView);
			}
		}
		
	}

	public void resume() {
		
		if (null != mCallback) {
			if (null != mDefView) {
				mCallback.onViewSelect(mDefView);
			}
		}
		
	}

	/**
	 * Links extra view v to a registered key in one direction, overwriting that key's previous
	 * link, and gives v the reverse link. Nothing happens when parent is not registered.
	 */
	public void addExButton(View v, View parent,
			YYDirection mDirection) {
		YYKEYINFO info = getInfo(parent);
		if (info != null) {
			YYKEYINFO dinfo = new YYKEYINFO();
			if (mDirection == YYDirection.up) {
				info.up = v;
				dinfo.down = parent;
			} else if (mDirection == YYDirection.down) {
				info.down = v;
				dinfo.up = parent;
			} else if (mDirection == YYDirection.left) {
				info.left = v;
				dinfo.right = parent;
			} else if (mDirection == YYDirection.right) {
				info.right = v;
				dinfo.left = parent;
			}
			dinfo.mCurView = v;
			mList.add(dinfo);
		}
	}

	private class YYKEYINFO {
		
		private View left = null;
		private View right = null;
		private View up = null;
		private View down = null;

		/**
		 * Cleared by setEnable; a disabled key ignores centre/enter and cannot be moved onto.
		 */
		private boolean enable = true;

		private View mCurView = null;
	}

	/**
	 * Stays put when the current key has no neighbour that way; no select callbacks are fired.
	 */
	public void move(YYDirection mDirection) {
		YYKEYINFO info = getInfoByDirection(mDirection);
		if (info != null) {
			mDefView = info.mCurView;
		}
	}
	
	public View getNowView() {
		return mDefView;
	}

	public View getmBindingView() {
		return mBindingView;
	}

	public void setmBindingView(View mBindingView) {
		this.mBindingView = mBindingView;
	}

}
