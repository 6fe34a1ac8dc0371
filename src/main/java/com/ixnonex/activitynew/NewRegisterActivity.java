/*
 * Registers a phone account using D-pad or remote keys: the user fills a phone number, a
 * 4-character code and a 6-character password through on-screen digit keypads, asks for a
 * verification code, then submits. dispatchKeyEvent drives it all: a center or enter press on a
 * field opens that field's keypad panel (keyType picks which), arrow keys move a row/col cursor
 * over a 4x3 grid of buttons looked up by resource name, and later presses type, delete or close.
 * A Handler runs the code-button countdown and the delayed registration retries. Both network
 * calls go through GSRequestTool, with mAlive reporting whether this screen is still alive.
 */
package com.ixnonex.activitynew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.example.youjoyacountsystem.R;
import com.gs.GSErrorTool;
import com.gs.GSPreferenceTool;
import com.gs.GSRequestInterface;
import com.gs.GSRequestTool;
import com.ixnonex.tvpay.IxnoNexCommon;
import com.ixnonex.tvpay.IxnonexAccount;
import com.ixnonex.utils.NetWorkUrlTool;
import com.ixnonex.utils.PrintUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class NewRegisterActivity extends Activity implements GSRequestInterface {

	/**
	 * Keypad panels, one per field; showKeyboard makes one visible and the close key or back hides
	 * it.
	 */
	private RelativeLayout rlPhone, rlCode, rlPassword;
	private EditText etPhoneNumber, etCode, etPassword;
	private Button btnSure, btnCode;
	private Context context;
	/**
	 * True from onCreate until onDestroy; returned by every getActivityRunnable so request
	 * callbacks can tell the screen is gone.
	 */
	private boolean mAlive;
	/**
	 * Scratch reference to the keypad button most recently looked up by name; it is overwritten on
	 * each lookup.
	 */
	private Button btn;
	/**
	 * Countdown for the code button; 60 means no countdown is running, which the close and back
	 * paths use to decide whether btnCode may take focus again.
	 */
	private int second = 60;
	private boolean keyboardShow = false;
	/**
	 * Selects the target field and the keypad id suffix: none for 0, "1" for 1, "2" for 2, so row
	 * 3, col 2 with keyType 1 resolves "btn_321".
	 */
	private int keyType = 0;// 0:手机号1:验证码2:密码
	/**
	 * Counts confirm presses while a keypad is open. The press that opens the keypad also reaches
	 * the typing block and makes this 1, and addNumber and deleteNumber skip when it is 1, so that
	 * press types nothing; closing resets it to 0.
	 */
	private int addOne = 0;
	/**
	 * Keypad cursor: row 0 to 3 and col 0 to 2. Rows 0 to 2 hold digits 1 to 9, and row 3 holds
	 * delete, 0 and close.
	 */
	private int row = 0;
	private int col = 0;
	/**
	 * openTime lets dispatchKeyEvent drop a key that arrives within 500 ms of opening the screen.
	 */
	private long openTime, keyTime;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Countdown tick, posted every second after a code request. From 60 the labels run 59
			// down to 2; the tick that reaches 1 restores the button text and focusability and
			// resets second to 60.
			case 100:
				second--;
				if (second > 1) {
					btnCode.setText(second + " 秒");
					handler.sendEmptyMessageDelayed(100, 1000);
				} else {
					btnCode.setFocusable(true);
					btnCode.setText("获取验证码");
					handler.removeCallbacksAndMessages(this);
					second = 60;
				}
				break;

			// Delayed retry posted by clickSure's failure callback; it resubmits with whatever the
			// fields hold at that moment.
			case 1000:
				clickSure();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_new);
		context = this;
		mAlive = true;
		// Stamped before any key can arrive, for the 500 ms guard in dispatchKeyEvent.
		openTime = System.currentTimeMillis();
		Utils.initSound(context);
		IxnoNexCommon.getInstance().addActivity(this);
		initView();
		// Must run after initView, because the listeners reference the views it looks up.
		setFoused();
	}

	private void initView() {
		etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
		etCode = (EditText) findViewById(R.id.et_code_number);
		etPassword = (EditText) findViewById(R.id.et_password_number);
		btnSure = (Button) findViewById(R.id.btn_sure);
		btnCode = (Button) findViewById(R.id.btn_get_code);
		rlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
		rlCode = (RelativeLayout) findViewById(R.id.rl_code);
		rlPassword = (RelativeLayout) findViewById(R.id.rl_password);
		Utils.setLocation(etPhoneNumber);

	}

	/**
	 * Wires focus and text listeners. Focus swaps each field's or button's background and calls
	 * Utils.hide. Text watchers make btnSure focusable once all three inputs pass. When a field
	 * reaches its full length while its keypad is open, the cursor jumps to the close key (3,2).
	 */
	private void setFoused() {
		etPhoneNumber.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Utils.hide(NewRegisterActivity.this);
					etPhoneNumber
							.setBackgroundResource(R.drawable.input_selected_bg);
				} else {
					etPhoneNumber.setBackgroundResource(R.drawable.input_bg);
				}
			}
		});
		etPhoneNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only called when the phone passes Utils.checkNumber, the code is 4 long and the
				// password is 6 long; nothing here clears focusability when an input later becomes
				// invalid.
				if (s.length() != 0) {
					boolean result = Utils.checkNumber(context, s.toString());
					if (result
							&& etCode.getText().toString().trim().length() == 4
							&& etPassword.getText().toString().trim().length() == 6) {
						btnSure.setFocusable(true);
					}
					// Typing the 11th digit on the keypad unpaints the current key and highlights
					// close, so one more confirm press finishes the field.
					if (s.length() == 11 && keyboardShow) {
						setKeyBack(row, col);
						row = 3;
						col = 2;
						setSureTurnColor(row, col);
					}
				}
			}
		});

		etCode.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Utils.hide(NewRegisterActivity.this);
					etCode.setBackgroundResource(R.drawable.input_selected_bg);
				} else {
					etCode.setBackgroundResource(R.drawable.input_bg);
				}
			}
		});
		etCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() != 0) {
					if (s.length() == 4
							&& Utils.checkNumber(
									context,
									etPhoneNumber.getText().toString().trim())
							&& etPassword.getText().toString().trim().length() == 6) {
						btnSure.setFocusable(true);
					}
					// Same auto-advance as the phone field, at 4 characters for the code.
					if (s.length() == 4 && keyboardShow) {
						setKeyBack(row, col);
						row = 3;
						col = 2;
						setSureTurnColor(row, col);
					}
				}
			}
		});

		etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Utils.hide(NewRegisterActivity.this);
					etPassword
							.setBackgroundResource(R.drawable.input_selected_bg);
				} else {
					etPassword.setBackgroundResource(R.drawable.input_bg);
				}
			}
		});

		etPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() != 0) {
					if (s.length() == 6
							&& etCode.getText().toString().trim().length() == 4
							&& Utils.checkNumber(
									context,
									etPhoneNumber.getText().toString().trim())) {
						btnSure.setFocusable(true);
					}
					// Same auto-advance, at 6 characters for the password.
					if (s.length() == 6 && keyboardShow) {
						setKeyBack(row, col);
						row = 3;
						col = 2;
						setSureTurnColor(row, col);
					}
				}
			}
		});

		btnCode.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btnCode.setBackgroundResource(R.drawable.get_code_selected_bg);
				} else {
					btnCode.setBackgroundResource(R.drawable.get_code_bg);
				}
			}
		});

		btnSure.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btnSure.setBackgroundResource(R.drawable.sure_selected);
				} else {
					btnSure.setBackgroundResource(R.drawable.sure);
				}
			}
		});
	}

	/**
	 * Paints the key at row,col of the keypad chosen by keyType as highlighted, with one color for
	 * delete (3,0), another for close (3,2) and a third for every other key. It does not change
	 * the row and col fields.
	 */
	private void setSureTurnColor(int row, int col) {
		String name = "";
		if (keyType == 0) {
			name = "btn_" + row + col;
		} else if (keyType == 1) {
			name = "btn_" + row + col + "1";
		} else if (keyType == 2) {
			name = "btn_" + row + col + "2";
		}

		btn = (Button) findViewById(getBtnId(name));
		if (row == 3 && col == 0) {
			btn.setBackgroundColor(Color.parseColor("#a14343"));
		} else if (row == 3 && col == 2) {
			btn.setBackgroundColor(Color.parseColor("#43a15b"));
		} else {
			btn.setBackgroundColor(Color.parseColor("#838586"));
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A key arriving less than 500 ms after onCreate is swallowed once by returning false
		// without calling super. openTime is then zeroed so the check cannot fire again.
		keyTime = System.currentTimeMillis();
		if ((keyTime - openTime) < 500 && openTime != 0) {
			PrintUtils.i("确认键的时间差" + (keyTime - openTime));
			openTime = 0;
			return false;
		}
		// Only key releases are handled; presses still go to super at the end.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				PrintUtils.i("keykeyType BEFORE=======>" + keyType
						+ "   keyboardShow==>" + keyboardShow + "获取焦点==>"
						+ etCode.hasFocus());
				// Opening a keypad makes all fields and both buttons unfocusable, so the keypad
				// buttons made focusable in setButton or setBtnFoused take the D-pad. If the field
				// is already full, the cursor starts on delete (3,0) instead of (0,0).
				if (!keyboardShow && etPhoneNumber.hasFocus()) {
					keyboardShow = true;
					keyType = 0;
					etPhoneNumber.setFocusable(false);
					etCode.setFocusable(false);
					etPassword.setFocusable(false);
					btnCode.setFocusable(false);
					btnSure.setFocusable(false);
					showKeyboard();
					String number = etPhoneNumber.getText().toString().trim();
					if (number.length() == 11) {
						row = 3;
						col = 0;
						setKeyBack(0, 0);
						setSureTurnColor(row, col);
					}

				} else if (!keyboardShow && etCode.hasFocus()) {
					keyboardShow = true;
					keyType = 1;
					etPhoneNumber.setFocusable(false);
					etCode.setFocusable(false);
					etPassword.setFocusable(false);
					btnCode.setFocusable(false);
					btnSure.setFocusable(false);
					showKeyboard();
					String number = etCode.getText().toString().trim();
					if (number.length() == 4) {
						row = 3;
						col = 0;
						setKeyBack(0, 0);
						setSureTurnColor(row, col);
					}
				} else if (!keyboardShow && etPassword.hasFocus()) {
					keyboardShow = true;
					keyType = 2;
					etPhoneNumber.setFocusable(false);
					etCode.setFocusable(false);
					etPassword.setFocusable(false);
					btnCode.setFocusable(false);
					btnSure.setFocusable(false);
					showKeyboard();
					String number = etPassword.getText().toString().trim();
					if (number.length() == 6) {
						row = 3;
						col = 0;
						setKeyBack(0, 0);
						setSureTurnColor(row, col);
					}
				}
				// The countdown and the move to the code field start only when the phone number
				// passes the check. getCode still runs either way and shows the error toast
				// itself.
				if (btnCode.hasFocus()) {
					if (Utils.checkNumber(context, etPhoneNumber.getText().toString().trim())) {
						etCode.requestFocus();
						btnCode.setFocusable(false);
						handler.sendEmptyMessageDelayed(100, 1000);
					}
					getCode();
				} else if (btnSure.hasFocus()) {
					clickSure();
				}
				break;

			default:
				if (keyboardShow) {
					setBtnFoused(event.getKeyCode());
				} else {
					Utils.playMusic(context, "move");
				}

				break;
			}
			// Runs after the opening branches above, so the press that just opened a keypad lands
			// here too; addOne keeps it from typing or deleting.
			if (keyboardShow
					&& (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event
							.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				addOne++;
				if (row == 0 && col == 0) {
					addNumber("1");
					Utils.playMusic(context, "sure");
				} else if (row == 0 && col == 1) {
					addNumber("2");
					Utils.playMusic(context, "sure");
				} else if (row == 0 && col == 2) {
					addNumber("3");
					Utils.playMusic(context, "sure");
				} else if (row == 1 && col == 0) {
					addNumber("4");
					Utils.playMusic(context, "sure");
				} else if (row == 1 && col == 1) {
					addNumber("5");
					Utils.playMusic(context, "sure");
				} else if (row == 1 && col == 2) {
					addNumber("6");
					Utils.playMusic(context, "sure");
				} else if (row == 2 && col == 0) {
					addNumber("7");
					Utils.playMusic(context, "sure");
				} else if (row == 2 && col == 1) {
					addNumber("8");
					Utils.playMusic(context, "sure");
				} else if (row == 2 && col == 2) {
					addNumber("9");
					Utils.playMusic(context, "sure");
				} else if (row == 3 && col == 1) {
					addNumber("0");
					Utils.playMusic(context, "sure");
				} else if (row == 3 && col == 0) {
					if (keyType == 0) {
						deleteNumber(etPhoneNumber);
					} else if (keyType == 1) {
						deleteNumber(etCode);
					} else if (keyType == 2) {
						deleteNumber(etPassword);
					}
					Utils.playMusic(context, "delete");
				} else if (row == 3 && col == 2) {
					keyboardShow = false;
					if (keyType == 0) {
						rlPhone.setVisibility(View.GONE);
						Utils.setLocation(etPhoneNumber);
					} else if (keyType == 1) {
						rlCode.setVisibility(View.GONE);
						Utils.setLocation(etCode);
					} else if (keyType == 2) {
						rlPassword.setVisibility(View.GONE);
						Utils.setLocation(etPassword);
					}
					Utils.playMusic(context, "sure");
					setKeyBack(row, col);
					setButton(keyType, 0, 0);
					addOne = 0;
					etPhoneNumber.setFocusable(true);
					etCode.setFocusable(true);
					etPassword.setFocusable(true);
					btnSure.setFocusable(false);
					// Keeps btnCode unfocusable while its countdown is still running.
					if (second != 60) {
						btnCode.setFocusable(false);
					} else {
						btnCode.setFocusable(true);
					}
					Utils.hide(NewRegisterActivity.this);
					String phoneNumber = etPhoneNumber.getText().toString()
							.trim();
					String code = etCode.getText().toString().trim();
					String password = etPassword.getText().toString().trim();
					if (!Utils.checkNumber(context, phoneNumber)
							|| code.length() != 4 || password.length() != 6) {
						if (Utils.checkNumber(context, phoneNumber)
								&& keyType == 0) {
							btnCode.requestFocus();
						} else if (code.length() == 4 && keyType == 1) {
							etPassword.requestFocus();
						}
					} else {
						btnSure.setFocusable(true);
						btnSure.requestFocus();
					}
				}
			}
			PrintUtils.i("keykeyType AFTER=======>" + keyType
					+ "   keyboardShow==>" + keyboardShow);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed() {
		if (rlPhone.getVisibility() == View.VISIBLE) {
			rlPhone.setVisibility(View.GONE);
			Utils.setLocation(etPhoneNumber);
		} else if (rlCode.getVisibility() == View.VISIBLE) {
			rlCode.setVisibility(View.GONE);
			etCode.setFocusableInTouchMode(true);
			Utils.setLocation(etCode);
		} else if (rlPassword.getVisibility() == View.VISIBLE) {
			rlPassword.setVisibility(View.GONE);
			etPassword.setFocusableInTouchMode(true);
			Utils.setLocation(etPassword);
		}
		if (keyboardShow) {
			keyboardShow = false;
			setKeyBack(row, col);
			setButton(keyType, 0, 0);
			addOne = 0;
			etPhoneNumber.setFocusable(true);
			etCode.setFocusable(true);
			etPassword.setFocusable(true);
			btnSure.setFocusable(false);
			if (second != 60) {
				btnCode.setFocusable(false);
			} else {
				btnCode.setFocusable(true);
			}
			Utils.hide(NewRegisterActivity.this);
			String phoneNumber = etPhoneNumber.getText().toString().trim();
			String code = etCode.getText().toString().trim();
			String password = etPassword.getText().toString().trim();
			if (!Utils.checkNumber(context, phoneNumber) || code.length() != 4
					|| password.length() != 6) {
				if (Utils.checkNumber(context, phoneNumber) && keyType == 0) {
					btnCode.requestFocus();
				} else if (code.length() == 4 && keyType == 1) {
					etPassword.requestFocus();
				}
			} else {
				btnSure.setFocusable(true);
				btnSure.requestFocus();
			}
		} else {
			Intent intent = new Intent(this, NewLoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Resets the keypad cursor to the given row and col and paints that key in the normal
	 * highlight color. The parameters shadow the fields, so this.row and this.col are assigned
	 * explicitly.
	 */
	private void setButton(int keyType, int row, int col) {
		PrintUtils.i("row=======>" + row + "  col======>" + col);
		String name = "";
		this.row = row;
		this.col = col;
		if (keyType == 0) {
			name = "btn_" + this.row + this.col;
		} else if (keyType == 1) {
			name = "btn_" + this.row + this.col + "1";
		} else if (keyType == 2) {
			name = "btn_" + this.row + this.col + "2";
		}
		btn = (Button) findViewById(getBtnId(name));
		btn.setFocusable(true);
		btn.setBackgroundColor(Color.parseColor("#838586"));
	}

	/**
	 * Repaints one key in the unselected color. Callers use it to clear the old highlight before
	 * moving the cursor.
	 */
	private void setKeyBack(int row, int col) {
		String name = "";
		if (keyType == 0) {
			name = "btn_" + row + col;
		} else if (keyType == 1) {
			name = "btn_" + row + col + "1";
		} else if (keyType == 2) {
			name = "btn_" + row + col + "2";
		}
		btn = (Button) findViewById(getBtnId(name));
		btn.setBackgroundColor(Color.parseColor("#4b4e51"));
	}

	/**
	 * Drops the last character of the trimmed text. It does nothing on the opening press (addOne
	 * 1) or on an empty field; "123" becomes "12".
	 */
	private void deleteNumber(EditText etContent) {
		String content = etContent.getText().toString().trim();
		if (addOne != 1 && !TextUtils.isEmpty(content)) {
			if (content.length() == 1) {
				etContent.setText("");
			} else {
				etContent.setText(content.substring(0, content.length() - 1));
			}
		}
	}

	/**
	 * Appends the digit to the field chosen by keyType. The TextWatchers then run, and may move
	 * the cursor to close at full length.
	 */
	private void addNumber(String number) {
		if (addOne != 1) {
			if (keyType == 0) {
				String content = etPhoneNumber.getText().toString().trim();
				etPhoneNumber.setText(content + number);
			} else if (keyType == 1) {
				String content = etCode.getText().toString().trim();
				etCode.setText(content + number);
			} else if (keyType == 2) {
				String content = etPassword.getText().toString().trim();
				etPassword.setText(content + number);
			}
		}
	}

	/**
	 * Moves the cursor on D-pad arrows or the U, D, L and R keys, clamping row to 0..3 and col to
	 * 0..2, so right from (3,2) stays at (3,2). It then repaints the old and new keys. Other key
	 * codes leave the position unchanged but still repaint it.
	 */
	private void setBtnFoused(int keyCode) {
		String name = "";
		if (keyType == 0) {
			name = "btn_" + row + col;
		} else if (keyType == 1) {
			name = "btn_" + row + col + "1";
		} else if (keyType == 2) {
			name = "btn_" + row + col + "2";
		}
		btn = (Button) findViewById(getBtnId(name));
		PrintUtils.i("按键码keyCode ==>" + keyCode
				+ " =============== 键盘坐标BEFORE ============= " + row + " , "
				+ col);
		btn.setBackgroundColor(Color.parseColor("#4b4e51"));
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_U:
			row--;
			if (row < 0) {
				row = 0;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_D:
			row++;
			if (row > 3) {
				row = 3;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_L:
			col--;
			if (col < 0) {
				col = 0;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_R:
			PrintUtils.i("按键码==========================点击右键================");
			col++;
			if (col > 2) {
				col = 2;
			}
			break;
		}
		if (keyType == 0) {
			name = "btn_" + row + col;
		} else if (keyType == 1) {
			name = "btn_" + row + col + "1";
		} else if (keyType == 2) {
			name = "btn_" + row + col + "2";
		}
		btn = (Button) findViewById(getBtnId(name));
		btn.setFocusable(true);
		PrintUtils.i("按键码keyCode ==>" + keyCode
				+ " =============== 键盘坐标AFTER ============= " + row + " , "
				+ col);
		if (row == 3 && col == 0) {
			btn.setBackgroundColor(Color.parseColor("#a14343"));
		} else if (row == 3 && col == 2) {
			btn.setBackgroundColor(Color.parseColor("#43a15b"));
		} else {
			btn.setBackgroundColor(Color.parseColor("#838586"));
		}
	}

	/**
	 * Resolves keypad button ids from their name at runtime. Resources.getIdentifier returns 0
	 * when no id has that name.
	 */
	private int getBtnId(String name) {
		Resources resources = getResources();
		int id = resources
				.getIdentifier(name, "id", context.getPackageName());
		return id;
	}

	private void showKeyboard() {
		if (keyType == 0) {
			rlPhone.setVisibility(View.VISIBLE);
		} else if (keyType == 1) {
			rlCode.setVisibility(View.VISIBLE);
		} else if (keyType == 2) {
			rlPassword.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rechecks the phone number. If it passes, it requests a registration code from
	 * account/commonSendRegisterCode with the field's untrimmed text. A Boolean result chooses
	 * between the failure and in-progress toasts, and any other result type shows nothing.
	 */
	private void getCode() {
		String account = etPhoneNumber.getText().toString().trim();
		if (!Utils.checkNumber(context, account)) {
			Utils.toastCenter(context, "手机号输入有误,请重新输入");
		} else {
			GSRequestTool.startRequest(this, new GSRequestInterface() {

				@Override
				public void onRequestFinish(Object obj) {
					if (obj instanceof Boolean) {
						boolean b = (Boolean) obj;
						if (!b) {
							Utils.toastCenter(context, "获取验证码失败,请检查手机号是否有误");
						} else {
							Utils.toastCenter(context, "正在获取验证码...");
						}
					}
				}

				@Override
				public void onRequestFailed(String msg) {
					Utils.toastCenter(context, msg);
				}

				@Override
				public String onRequestStart() {
					Map<String, String> map = new HashMap<String, String>();
					map.put("phonenumber", etPhoneNumber.getText().toString());
					return NetWorkUrlTool.initUrl(context,
							"account/commonSendRegisterCode?", map);
				}

				@Override
				public boolean getActivityRunnable() {
					return mAlive;
				}
			});
		}
	}

	/**
	 * Automatic registration retries so far. While it is below 3, each failure schedules message
	 * 1000 one second later, so one submit makes up to four attempts. The fourth failure shows the
	 * server message and resets it to 0.
	 */
	private int retryCount = 0;

	/**
	 * Validates the phone, the 4-character code and the 6-character password in that order,
	 * toasting the first failure. It then calls account/commonRegister with the trimmed values.
	 */
	private void clickSure() {
		final String account = etPhoneNumber.getText().toString().trim();
		final String code = etCode.getText().toString().trim();
		final String password = etPassword.getText().toString().trim();
		PrintUtils.i("this is phone number==>" + account);
		PrintUtils.i("this is code==>" + code);
		PrintUtils.i("this is password length==>" + password.length());
		if (!Utils.checkNumber(context, account)) {
			Utils.toastCenter(context, "手机号输入有误,请重新输入");
		} else if (code.length() != 4) {
			Utils.toastCenter(context, "验证码输入有误,请重新输入");
		} else if (password.length() != 6) {
			Utils.toastCenter(context, "密码输入有误,请重新输入");
		} else {
			GSRequestTool.startRequest(this, new GSRequestInterface() {

				@Override
				public void onRequestFinish(Object obj) {
					// Expects a JSONObject with integer user_id, gold and type. It stores the
					// account and password in preferences, reports login success through
					// IxnoNexCommon, and removes both the login and register activities from its
					// list. A JSONException is only printed.
					try {
						String userId = String.valueOf(((JSONObject) obj)
								.getInt("user_id"));
						String userGold = String.valueOf(((JSONObject) obj)
								.getInt("gold"));
						String type = String.valueOf(((JSONObject) obj)
								.getInt("type"));
						GSPreferenceTool.putString(context, "account", account);
						GSPreferenceTool.putString(context, "password",
								password);
						IxnonexAccount ixnonexAccount = new IxnonexAccount(userId,
								userGold, account, type);
						GSPreferenceTool.putString(context, "accounttype",
								"account");
						IxnoNexCommon.getInstance().setmPhoneNum(account);
						IxnoNexCommon.getInstance().setAccountType("account");
						IxnoNexCommon.getInstance().youleLoginSuccess(
								ixnonexAccount, "0");
						IxnoNexCommon.getInstance().deleteActivity(
								NewLoginActivity.class.getName());
						IxnoNexCommon.getInstance().deleteActivity(
								NewRegisterActivity.class.getName());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onRequestFailed(String msg) {
					String error = "";
					if (retryCount < 3) {
						handler.sendEmptyMessageDelayed(1000, 1000);
						// The retry index picks the error tag register1, register2 or register3
						// that GSErrorTool.sendError reports below.
						if (retryCount == 0) {
							error = "register1";
						} else if (retryCount == 1) {
							error = "register2";
						} else {
							error = "register3";
						}
						retryCount++;
					} else {
						// An empty session swaps the server message for an initialization toast.
						// Focus returns to the phone field for the two already-registered
						// messages, or to the code field for the wrong or expired code message.
						if (IxnoNexCommon.getInstance().getSession().equals("")) {
							Utils.toastCenter(context, "SDK初始化存在问题尝试重新登录");
						} else {
							Utils.toastCenter(context, msg);
						}
						if (msg.equals("手机号已注册,请登录")
								|| msg.equals("您已经注册过手机帐号了，请直接登陆")) {
							etPhoneNumber.requestFocus();
						} else {
							if (msg.equals("校验码不正确或已过期")) {
								etCode.requestFocus();
							}
						}
						IxnoNexCommon.getInstance().onInitFailed();
						retryCount = 0;
					}

					GSErrorTool.sendError(error, context);
				}

				@Override
				public String onRequestStart() {
					Map<String, String> map = new HashMap<String, String>();
					map.put("phonenumber", account);
					map.put("password", password);
					map.put("code", code);
					return NetWorkUrlTool.initUrl(context,
							"account/commonRegister?", map);
				}

				@Override
				public boolean getActivityRunnable() {
					return mAlive;
				}
			});
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAlive = false;
		// A null token clears every pending message, so neither a countdown tick nor a retry runs
		// after destroy.
		handler.removeCallbacksAndMessages(null);
		IxnoNexCommon.getInstance().onExitSdk();
	}

	/**
	 * The activity's own GSRequestInterface callbacks do nothing; each request passes its own
	 * anonymous callback, and only getActivityRunnable here reports mAlive.
	 */
	@Override
	public void onRequestFinish(Object obj) {

	}

	@Override
	public void onRequestFailed(String msg) {

	}

	@Override
	public String onRequestStart() {
		return null;
	}

	@Override
	public boolean getActivityRunnable() {
		return mAlive;
	}

}
