/*
 * Runs a phone-binding screen driven by a remote's D-pad, where the user enters a phone number, a
 * 4-character code and a 6-character password through an on-screen numeric keypad, asks the server
 * for a code, then submits the bind. dispatchKeyEvent is the hub: a confirm press on a focused
 * field opens that field's keypad panel (keyType 0, 1 or 2). Arrow keys then move a row/col cursor
 * over a 4x3 grid of buttons looked up by resource name, and confirm presses type a digit, delete
 * or close. Closing the keypad, by its done key or by back, restores focusability and moves focus
 * toward the next step. getCode and clickSure send requests through GSRequestTool with anonymous
 * callbacks. The handler drives the resend countdown and delayed bind retries, and onDestroy
 * clears mAlive and the handler queue.
 */
package com.ixnonex.activitynew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

/**
 * Keeps all keypad and form state in fields shared by the key handler, the text watchers and the
 * handler messages, all of which run on the main thread.
 */
@SuppressLint("NewApi")
public class NewBindActivity extends Activity implements GSRequestInterface{
	private Context context;
	private EditText etPhoneNumber;
	private EditText etCode;
	private EditText etPassword;
	private Button btnSure;
	private Button btnCode;
	private RelativeLayout rlPhone;
	private RelativeLayout rlCode;
	private RelativeLayout rlPassword;
	/**
	 * Seconds left in the resend countdown; 60 doubles as the idle value, so other code reads
	 * second!=60 as a countdown in progress and keeps the get-code button unfocusable.
	 */
	private int second=60;
	/**
	 * True while a keypad panel is shown; it routes arrow keys to setBtnFoused and confirm keys to
	 * the digit, delete and done block.
	 */
	private boolean keyboardShow=false;
	/**
	 * Which field the keypad edits: 0 phone, 1 code, 2 password; it also picks the button-name
	 * suffix (none, "1" or "2") used by every key lookup.
	 */
	private int keyType=0;
	/**
	 * Scratch reference reassigned by each key-painting method; it carries nothing between calls.
	 */
	private Button btn;
	/**
	 * Counts confirm presses since the keypad opened; addNumber and deleteNumber do nothing while
	 * it equals 1, the press that opened the keypad.
	 */
	private int addOne=0;
	/**
	 * Keypad cursor, row 0..3 and column 0..2; rows 0-2 hold digits 1-9, row 3 holds delete, 0 and
	 * done.
	 */
	private int row=0;
	private int col=0;
	/**
	 * Creation time in ms; zeroed after the first key event, so the startup swallow in
	 * dispatchKeyEvent happens at most once.
	 */
	private long openTime;
	private long keyTime;
	/**
	 * Reported through getActivityRunnable and cleared in onDestroy.
	 */
	private boolean mAlive;
	/**
	 * Records openTime before any view setup, and registers with IxnoNexCommon, whose
	 * deleteActivity is later given this class name when binding succeeds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_new);
		context=NewBindActivity.this;
		mAlive=true;
		openTime=System.currentTimeMillis();
		Utils.initSound(context);
		IxnoNexCommon.getInstance().addActivity(this);
		initView();
		setFoused();
	}

	/**
	 * Binds the three fields, the two buttons and the three keypad panels; showKeyboard shows a
	 * panel, and the done key or back hides it again.
	 */
	private void initView() {
		etPhoneNumber=(EditText)findViewById(R.id.et_phone_number);
		etCode=(EditText)findViewById(R.id.et_code_number);
		etPassword=(EditText)findViewById(R.id.et_password_number);
		btnSure=(Button)findViewById(R.id.btn_sure);
		btnCode=(Button)findViewById(R.id.btn_get_code);
		rlPhone=(RelativeLayout)findViewById(R.id.rl_phone);
		rlCode=(RelativeLayout)findViewById(R.id.rl_code);
		rlPassword=(RelativeLayout)findViewById(R.id.rl_password);
		Utils.setLocation(etPhoneNumber);
	}
	
	/**
	 * Installs focus listeners that swap field and button backgrounds, and text watchers that make
	 * the confirm button focusable once all three fields are complete and jump the keypad cursor
	 * to done when the edited field fills up.
	 */
	private void setFoused() {
		etPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Utils.hide(NewBindActivity.this);
					etPhoneNumber.setBackgroundResource(R.drawable.input_selected_bg);
				}else {
					etPhoneNumber.setBackgroundResource(R.drawable.input_bg);
				}
			}
		});
		
		etPhoneNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each watcher also checks the other two fields, so the confirm button becomes
				// focusable whichever field is completed last; no watcher makes it unfocusable
				// again.
				if (s.length()!=0) {
					boolean result=Utils.checkNumber(context, s.toString());
					if (result) {
						if (etCode.getText().toString().trim().length()==4&&etPassword.getText().toString().trim().length()==6) {
							btnSure.setFocusable(true);
						}
					}
					// Reaching 11 characters with the keypad open repaints the old key idle and
					// moves the cursor to done at (3,2), so one more confirm closes the keypad.
					if (s.length()==11&&keyboardShow) {
						setKeyBack(row, col);
						row=3;
						col=2;
						setSureTurnColor(row, col);
					}
				}
			}
		});
		
		etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Utils.hide(NewBindActivity.this);
					etCode.setBackgroundResource(R.drawable.input_selected_bg);
				}else {
					etCode.setBackgroundResource(R.drawable.input_bg);
				}
			}
		});
		
		etCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()!=0) {
					// A code is complete at exactly 4 characters and a password at 6, the same
					// lengths clickSure enforces before sending.
					if (s.length()==4) {
						if (Utils.checkNumber(context, etPhoneNumber.getText().toString().trim())) {
							if (etPassword.getText().toString().trim().length()==6) {
								btnSure.setFocusable(true);
							}
						}
					}
					if (s.length()==4&&keyboardShow) {
						setKeyBack(row, col);
						row=3;
						col=2;
						setSureTurnColor(row, col);
					}
				}
			}
		});
		
		etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Utils.hide(NewBindActivity.this);
					etPassword.setBackgroundResource(R.drawable.input_selected_bg);
				}else {
					etPassword.setBackgroundResource(R.drawable.input_bg);
				}
			}
		});
		
		etPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()!=0) {
					if (s.length()==6) {
						if (etCode.getText().toString().trim().length()==4) {
							if (Utils.checkNumber(context, etPhoneNumber.getText().toString().trim())) {
								btnSure.setFocusable(true);
							}
						}
					}
					if (s.length()==6&&keyboardShow) {
						setKeyBack(row, col);
						row=3;
						col=2;
						setSureTurnColor(row, col);
					}
				}
			}
		});
		
		btnCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btnCode.setBackgroundResource(R.drawable.get_code_selected_bg);
				}else {
					btnCode.setBackgroundResource(R.drawable.get_code_bg);
				}
			}
		});
		
		btnSure.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btnSure.setBackgroundResource(R.drawable.sure_selected);
				}else {
					btnSure.setBackgroundResource(R.drawable.sure);
				}
			}
		});
	}
	
	/**
	 * Paints the key at (row,col) of the active panel in a highlight colour, with delete (3,0) and
	 * done (3,2) getting their own colours. Unlike setButton it neither stores the cursor nor
	 * makes the key focusable, so callers set row and col themselves.
	 */
	private void setSureTurnColor(int row,int col) {
		String name="";
		if (keyType==0) {
			// String concatenation, not addition: row 3, col 1 gives "btn_31", and with keyType 1
			// gives "btn_311".
			name="btn_"+row+col;
		}else if (keyType==1) {
			name="btn_"+row+col+"1";
		}else if (keyType==2) {
			name="btn_"+row+col+"2";
		}
		btn=(Button)findViewById(getBtnId(name));
		if (row==3&&col==0) {
			btn.setBackgroundColor(Color.parseColor("#a14343"));
		}else if (row==3&&col==2) {
			btn.setBackgroundColor(Color.parseColor("#43a15b"));
		}else {
			btn.setBackgroundColor(Color.parseColor("#838586"));
		}
	}
	/**
	 * Message 100 is one countdown tick and message 1000 a bind retry; the handler is created on
	 * the main thread, so both can touch views directly.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// Starting from 60 the button shows "59 秒" down to "2 秒". The tick that brings
				// second to 1 restores the label and focusability and resets second to 60, about
				// 59 seconds after the get-code press.
				second--;
				if (second>1) {
					btnCode.setText(second+" 秒");
					handler.sendEmptyMessageDelayed(100, 1000);
				}else {
					btnCode.setFocusable(true);
					btnCode.setText("获取验证码");
					handler.removeCallbacksAndMessages(this);
					second=60;
				}
				break;
			// Posted one second after a failed bind; clickSure rereads the fields, so the retry
			// sends whatever they hold at that moment.
			case 1000:
				//绑定失败后重试
				clickSure();
				break;
			}
		};
	};
	/**
	 * Handles only ACTION_UP, then passes every event on to super except the swallowed startup
	 * key, so framework focus navigation still sees each press; opening a keypad therefore makes
	 * the fields and buttons unfocusable.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		keyTime=System.currentTimeMillis();
		// Any key event arriving within 500 ms of onCreate is swallowed once, and openTime is then
		// set to 0 so this check never fires again for the life of the activity.
		if (keyTime-openTime<500&&openTime!=0) {
			PrintUtils.i("确认键的时间差"+(keyTime-openTime));
			openTime=0;
			return false;
		}
		if (event.getAction()==KeyEvent.ACTION_UP) {
			//移动事件有声音 点击事件没声音(确认键和enter键需要关闭键盘 所以点击事件单独处理没声音)
			switch (event.getKeyCode()) {
			//确定键响应事件
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				
				PrintUtils.i("keykeyType BEFORE=======>"+keyType+"   keyboardShow==>"+keyboardShow+"获取焦点==>"+etCode.hasFocus());
				// A confirm on a field while no keypad is open selects that field's panel, makes
				// every field and button unfocusable and shows the panel. If the field is already
				// full (11, 4 or 6 characters) the cursor starts on delete (3,0) and
				// setKeyBack(0,0) clears the first key; otherwise it stays at (0,0), where the
				// initial values and every close leave it.
				if (!keyboardShow&&etPhoneNumber.hasFocus()) {
					keyboardShow=true;
					keyType=0;
					etPhoneNumber.setFocusable(false);
					etCode.setFocusable(false);
					etPassword.setFocusable(false);
					btnCode.setFocusable(false);
					btnSure.setFocusable(false);
					showKeyboard();
					String number=etPhoneNumber.getText().toString().trim();
					if (number.length()==11) {
						row=3;
						col=0;
						setKeyBack(0, 0);
						setSureTurnColor(row, col);
					}
				}else if (!keyboardShow&&etCode.hasFocus()) {
					keyboardShow=true;
					keyType=1;
					etPhoneNumber.setFocusable(false);
					etCode.setFocusable(false);
					etPassword.setFocusable(false);
					btnCode.setFocusable(false);
					btnSure.setFocusable(false);
					showKeyboard();
					String number=etCode.getText().toString().trim();
					if (number.length()==4) {
						row=3;
						col=0;
						setKeyBack(0, 0);
						setSureTurnColor(row, col);
					}
				}else if (!keyboardShow&&etPassword.hasFocus()) {
					keyboardShow=true;
					keyType=2;
					etPhoneNumber.setFocusable(false);
					etCode.setFocusable(false);
					etPassword.setFocusable(false);
					btnCode.setFocusable(false);
					btnSure.setFocusable(false);
					showKeyboard();
					String number=etPassword.getText().toString().trim();
					if (number.length()==6) {
						row=3;
						col=0;
						setKeyBack(0, 0);
						setSureTurnColor(row, col);
					}
				}
				
				if (btnCode.hasFocus()) {
					// The countdown starts only for a number that getCode will send.
					if (Utils.checkNumber(context, etPhoneNumber.getText().toString().trim())) {
						etCode.requestFocus();
						btnCode.setFocusable(false);
						// The first tick comes a second later; from there the handler reschedules
						// itself.
						handler.sendEmptyMessageDelayed(100, 1000);
					}
					// Called even when the check above fails, so getCode can show its
					// invalid-number toast.
					getCode();
					break;
				}else if(btnSure.hasFocus()){
					// clickSure validates all three fields itself, so a press here with incomplete
					// input only yields a toast.
					clickSure();
				}
				break;
				
			default:
				//区分屏幕上下左右
				if (keyboardShow) {
					// Any other key goes to setBtnFoused, which moves only on arrow and U/D/L/R
					// keys but still repaints the current key.
					setBtnFoused(event.getKeyCode());
				}else {
					Utils.playMusic(context, "move");
				}

				break;
			}
			// This runs after the switch above, so the same confirm press that opened the keyboard
			// also reaches this block; addOne is what keeps it from typing or deleting a digit.
			if (keyboardShow&&(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_CENTER||event.getKeyCode()==KeyEvent.KEYCODE_ENTER)) {
				addOne++;
				// Digit keys follow the grid: for rows 0-2 the digit is row*3+col+1, e.g. (2,1)
				// types 8; in row 3, column 0 deletes, column 1 types 0 and column 2 closes.
				if (row==0&&col==0) {
					//添加内容
					addNumber("1");
					Utils.playMusic(context, "sure");
				}else if (row==0&&col==1) {
					addNumber("2");
					Utils.playMusic(context, "sure");
				}else if (row==0&&col==2) {
					addNumber("3");
					Utils.playMusic(context, "sure");
				}else if (row==1&&col==0) {
					addNumber("4");
					Utils.playMusic(context, "sure");
				}else if (row==1&&col==1) {
					addNumber("5");
					Utils.playMusic(context, "sure");
				}else if (row==1&&col==2) {
					addNumber("6");
					Utils.playMusic(context, "sure");
				}else if (row==2&&col==0) {
					addNumber("7");
					Utils.playMusic(context, "sure");
				}else if (row==2&&col==1) {
					addNumber("8");
					Utils.playMusic(context, "sure");
				}else if (row==2&&col==2) {
					addNumber("9");
					Utils.playMusic(context, "sure");
				}else if (row==3&&col==1) {
					addNumber("0");
					Utils.playMusic(context, "sure");
				}else if (row==3&&col==0) {
					// Delete trims the last character of whichever field keyType names.
					if (keyType==0) {
						deleteNumber(etPhoneNumber);
					}else if (keyType==1) {
						deleteNumber(etCode);
					}else if (keyType==2) {
						deleteNumber(etPassword);
					}
					Utils.playMusic(context, "delete");
				}else if (row==3&&col==2) {
					//隐藏键盘
					keyboardShow=false;
					// The done key hides the active panel and repaints its cursor key idle.
					// setButton then parks the cursor at (0,0), and addOne is reset so the next
					// opening press is again ignored.
					if (keyType==0) {
						rlPhone.setVisibility(View.GONE);
						Utils.setLocation(etPhoneNumber);
					}else if(keyType==1) {
						rlCode.setVisibility(View.GONE);
						Utils.setLocation(etCode);
					}else if (keyType==2) {
						rlPassword.setVisibility(View.GONE);
						Utils.setLocation(etPassword);
					}
					Utils.playMusic(context, "sure");
					
					//取消按键设置背景
					setKeyBack(row, col);
					setButton(keyType, 0, 0);
					addOne=0;
					// Fields become focusable again. The confirm button stays unfocusable unless
					// the check below finds all three fields complete, and the get-code button
					// becomes focusable only when no countdown runs.
					etPhoneNumber.setFocusable(true);
					etCode.setFocusable(true);
					etPassword.setFocusable(true);
					btnSure.setFocusable(false);
					if (second!=60) {
						btnCode.setFocusable(false);
					}else {
						btnCode.setFocusable(true);
					}
					Utils.hide(NewBindActivity.this);
					String phoneNumber=etPhoneNumber.getText().toString().trim();
					String code=etCode.getText().toString().trim();
					String password=etPassword.getText().toString().trim();
					// Focus goes to confirm when everything is complete, else to get-code after a
					// valid phone entry, else to the password field after a 4-character code; in
					// any other case it is left to the framework.
					if (Utils.checkNumber(context, phoneNumber)&&code.length()==4&&password.length()==6) {
						btnSure.setFocusable(true);
						btnSure.requestFocus();
					}else if (Utils.checkNumber(context, phoneNumber)&&keyType==0) {
						btnCode.requestFocus();
					}else if (code.length()==4&&keyType==1) {
						etPassword.requestFocus();
					}
				}
			}
			PrintUtils.i("keykeyType AFTER=======>"+keyType+"   keyboardShow==>"+keyboardShow);
			
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Back first hides whichever panel is visible, checked phone, code, password in that order. It
	 * then either runs the same close steps as the done key, without the sound, or, with no keypad
	 * open, reports the exit to IxnoNexCommon and finishes.
	 */
	@Override
	public void onBackPressed() {
		if (rlPhone.getVisibility()==View.VISIBLE) {
			rlPhone.setVisibility(View.GONE);
			Utils.setLocation(etPhoneNumber);
		}else if (rlCode.getVisibility()==View.VISIBLE) {
			rlCode.setVisibility(View.GONE);
			etCode.setFocusableInTouchMode(true);
			Utils.setLocation(etCode);
		}else if (rlPassword.getVisibility()==View.VISIBLE) {
			rlPassword.setVisibility(View.GONE);
			etPassword.setFocusableInTouchMode(true);
			Utils.setLocation(etPassword);
		}
		
		if (keyboardShow) {
			keyboardShow=false;
			setKeyBack(row, col);
			setButton(keyType, 0, 0);
			addOne=0;
			etPhoneNumber.setFocusable(true);
			etCode.setFocusable(true);
			etPassword.setFocusable(true);
			btnSure.setFocusable(false);
			if (second!=60) {
				btnCode.setFocusable(false);
			}else {
				btnCode.setFocusable(true);
			}
			Utils.hide(NewBindActivity.this);
			String phoneNumber=etPhoneNumber.getText().toString().trim();
			String code=etCode.getText().toString().trim();
			String password=etPassword.getText().toString().trim();
			if (Utils.checkNumber(context, phoneNumber)&&code.length()==4&&password.length()==6) {
				btnSure.setFocusable(true);
				btnSure.requestFocus();
			}else if (Utils.checkNumber(context, phoneNumber)&&keyType==0) {
				btnCode.requestFocus();
			}else if (code.length()==4&&keyType==1) {
				etPassword.requestFocus();
			}
		}else {
			IxnoNexCommon.getInstance().onExitBind();
			finish();
		}
	}
	
	/**
	 * Stores row and col as the new cursor, makes that key focusable and paints it highlighted;
	 * the keyType parameter shadows the field, and both close paths pass the field's own value.
	 */
	private void setButton(int keyType,int row,int col) {
		PrintUtils.i("row=======>"+row+"  col======>"+col);
		String name="";
		this.row=row;
		this.col=col;
		if (keyType==0) {
			name="btn_"+this.row+""+this.col;
		}else if (keyType==1) {
			name="btn_"+this.row+this.col+"1";
		}else if (keyType==2) {
			name="btn_"+this.row+this.col+"2";
		}
		btn=(Button)findViewById(getBtnId(name));
		btn.setFocusable(true);
		btn.setBackgroundColor(Color.parseColor("#838586"));
	}
	
	/**
	 * Paints the key at (row,col) of the active panel in the idle colour; callers use it to clear
	 * the old cursor before changing row and col.
	 */
	private void setKeyBack(int row,int col) {
		String name="";
		if (keyType==0) {
			name="btn_"+row+""+col;
		}else if (keyType==1) {
			name="btn_"+row+col+"1";
		}else if (keyType==2) {
			name="btn_"+row+col+"2";
		}
		btn=(Button)findViewById(getBtnId(name));
		btn.setBackgroundColor(Color.parseColor("#4b4e51"));
	}
	
	/**
	 * 删除数值
	 */
	private void deleteNumber(EditText etContent) {
		// Removes the last character of the trimmed text, e.g. "123" becomes "12"; an empty field
		// and the keypad-opening press (addOne==1) change nothing.
		String content=etContent.getText().toString().trim();
		if (addOne!=1&&!TextUtils.isEmpty(content)) {
			if (content.length()==1) {
				etContent.setText("");
			}else {
				etContent.setText(content.substring(0, content.length()-1));
			}
		}
	}
	
	/**
	 * 添加delete之外数值
	 */
	private void addNumber(String content) {
		// Appends to the trimmed text of the active field; setText fires that field's watcher,
		// which moves the cursor to done once the field reaches its full length.
		if (addOne!=1) {
			if (keyType==0) {
				String text=etPhoneNumber.getText().toString().trim();
				etPhoneNumber.setText(text+content);
			}else if (keyType==1) {
				String text=etCode.getText().toString().trim();
				etCode.setText(text+content);
			}else if (keyType==2) {
				String text=etPassword.getText().toString().trim();
				etPassword.setText(text+content);
			}
		}
	}

	/**
	 * Repaints the current key idle, moves the cursor one step clamped to rows 0..3 and columns
	 * 0..2, then makes the new key focusable and paints it; e.g. from (3,2) a right press leaves
	 * the cursor on done.
	 */
	private void setBtnFoused(int keyCode) {
		String name = "";
		if (keyType==0) {
			name="btn_"+row+""+col;
		}else if (keyType==1) {
			name="btn_"+row+col+"1";
		}else if (keyType==2) {
			name="btn_"+row+col+"2";
		}
		btn=(Button)findViewById(getBtnId(name));
		PrintUtils.i("按键码keyCode ==>"+keyCode+" =============== 键盘坐标BEFORE ============= " + row+" , "+col);
		btn.setBackgroundColor(Color.parseColor("#4b4e51"));
		// 区分屏幕上下左右
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP: // 上
		// The U, D, L and R keys move up, down, left and right just like the D-pad keys.
		case KeyEvent.KEYCODE_U:
			row--;
			if (row < 0) {
				row = 0;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN: // 下
		case KeyEvent.KEYCODE_D:
			row++;
			if (row > 3) {
				row = 3;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT: // 左
		case KeyEvent.KEYCODE_L:
			col--;
			if (col < 0) {
				col = 0;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT: // 右
		case KeyEvent.KEYCODE_R:
			PrintUtils.i("按键码==========================点击右键================");
			col++;
			if (col > 2) {
				col = 2;
			}
			break;
		default:
			break;
		}
		
		// The name is rebuilt because row or col may have changed; an unhandled key rebuilds the
		// same name and just repaints the same key.
		if (keyType==0) {
			name="btn_"+row+""+col;
		}else if (keyType==1) {
			name="btn_"+row+col+"1";
		}else if (keyType==2) {
			name="btn_"+row+col+"2";
		}
		btn=(Button)findViewById(getBtnId(name));
		btn.setFocusable(true);
		PrintUtils.i("按键码keyCode ==>"+keyCode+" =============== 键盘坐标AFTER ============= " + row+" , "+col);
		
		if (row==3&&col==0) {
			btn.setBackgroundColor(Color.parseColor("#a14343"));
		}else if (row==3&&col==2) {
			btn.setBackgroundColor(Color.parseColor("#43a15b"));
		}else {
			btn.setBackgroundColor(Color.parseColor("#838586"));
		}
		
	}
	
	/**
	 * Resolves key names at run time through Resources.getIdentifier, which returns 0 when no id
	 * has that name, so every row/col pair with each suffix must exist as an id in this package.
	 */
	private int getBtnId(String value) {
		Resources resources=getResources();
		int id=resources.getIdentifier(value, "id", context.getPackageName());
		return id;
	}

	/**
	 * 显示键盘
	 */
	private void showKeyboard() {
		// Only makes the active field's panel visible; keyType and the focus changes are set by
		// the caller in dispatchKeyEvent.
		if (keyType==0) {
			rlPhone.setVisibility(View.VISIBLE);
		}else if (keyType==1) {
			rlCode.setVisibility(View.VISIBLE);
		}else if(keyType==2) {
			rlPassword.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 获取验证码
	 */
	private void getCode() {
		// Re-validates the phone number, and on failure shows a toast and returns without sending
		// anything.
		final String account=etPhoneNumber.getText().toString().trim();
		//校验电话号码
		boolean result=Utils.checkNumber(context, account);
		if (!result) {
			Utils.toastCenter(context, "手机号输入有误,请重新输入");
			return;
		}
		GSRequestTool.startRequest(this, new GSRequestInterface() {
			
			@Override
			public boolean getActivityRunnable() {
				return mAlive;
			}
			
			@Override
			public void onRequestFinish(Object obj) {
				// A Boolean result picks the failure or in-progress toast; results of any other
				// type are ignored.
				if (obj instanceof Boolean) {
					boolean result=(Boolean)obj;
					if (!result) {
						Utils.toastCenter(context, "获取验证码失败,请检查手机号是否有误");
					}else{
						Utils.toastCenter(context, "正在获取验证码...");
					}
				}
			}
			
			@Override
			public void onRequestFailed(String result) {
				Utils.toastCenter(context, result);
			}
			
			@Override
			public String onRequestStart() {
				Map<String, String> map=new HashMap<String, String>();
				map.put("phonenumber", etPhoneNumber.getText().toString());
				return NetWorkUrlTool.initUrl(context,"user/commonSendBindCode?", map);
			}
		});
	}
	
	/**
	 * Failed bind attempts in the current run: at 0-2 another try is scheduled, at 3 it gives up
	 * and resets to 0, so one confirm press yields at most four requests.
	 */
	private int retryCount=0;
	/**
	 * 确定键
	 */
	private void clickSure() {
		// Reads and trims all three fields, then checks phone, code length 4 and password length 6
		// in that order, stopping at the first failure with a toast; only then is the bind request
		// sent.
		final String account=etPhoneNumber.getText().toString().trim();
		final String code=etCode.getText().toString().trim();
		final String password=etPassword.getText().toString().trim();
		PrintUtils.i("this is phone number==>"+account);
		PrintUtils.i("this is code==>"+code);
		PrintUtils.i("this is password==>"+"******");
		//校验电话号码
		boolean result=Utils.checkNumber(context, account);
		if (!result) {
			Utils.toastCenter(context, "手机号输入有误,请重新输入");
			return;
		}
		//检验验证码和密码
		if (code.length()!=4) {
			Utils.toastCenter(context, "验证码输入有误,请重新输入");
			return;
		}
		if (password.length()!=6) {
			Utils.toastCenter(context, "密码输入有误,请重新输入");
			return;
		}	
		GSRequestTool.startRequest(this, new GSRequestInterface() {

			@Override
			public boolean getActivityRunnable() {
				return mAlive;
			}

			// Expects a JSONObject with integer user_id, gold and type; a missing key throws
			// JSONException, which is only printed, so nothing is stored and the activity stays
			// open.
			@Override
			public void onRequestFinish(Object result) {
				try {
					String userId = String.valueOf(((JSONObject) result).getInt("user_id"));
					String userGold = String.valueOf(((JSONObject) result).getInt("gold"));
					String type = String.valueOf(((JSONObject) result).getInt("type"));
					// 保存用户名和密码
					GSPreferenceTool.putString(context, "account", account);
					GSPreferenceTool.putString(context,"password",password);
					// The account, its type and the bound phone are handed to IxnoNexCommon before
					// login success is reported; the login and bind activities are then removed by
					// class name.
					IxnonexAccount yjAccount=new IxnonexAccount(userId, userGold, account, type);
					//存一下accounttype
					GSPreferenceTool.putString(context, "accounttype", "account");
					IxnoNexCommon.getInstance().setmPhoneNum(account);
					IxnoNexCommon.getInstance().setAccountType("account");
					IxnoNexCommon.getInstance().IsBind();
					IxnoNexCommon.getInstance().youleLoginSuccess(yjAccount, "0");
					IxnoNexCommon.getInstance().deleteActivity(NewLoginActivity.class.getName());
					IxnoNexCommon.getInstance().deleteActivity(NewBindActivity.class.getName());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRequestFailed(String msg) {
				String error="";
				// The first three failures schedule message 1000 one second later and tag the
				// report bind1, bind2 and bind3 in turn. The fourth shows a toast, moves focus to
				// the field the server message names, calls onInitFailed and resets the counter.
				if (retryCount<3) {
					handler.sendEmptyMessageDelayed(1000, 1000);
					if (retryCount==0) {
						error="bind1";
					}else if (retryCount==1) {
						error="bind2";
					}else {
						error="bind3";
					}
					retryCount++;
				}else {
					if (IxnoNexCommon.getInstance().getSession().equals("")) {
						Utils.toastCenter(context, "SDK初始化存在问题尝试重新登录");
					} else {
						Utils.toastCenter(context, msg);
					}
					// Focus targets depend on exact server message text; any other message leaves
					// focus where it is.
					if (msg.equals("手机号已绑定,请更换手机号")||msg.equals("当前帐号已经绑定了一个手机号码")) {
						etPhoneNumber.requestFocus();
					}else if (msg.equals("校验码不正确或已过期")) {
						etCode.requestFocus();
					}
					IxnoNexCommon.getInstance().onInitFailed();
					retryCount=0;
				}
				
				// An error report goes out on every failure, the final one included.
				GSErrorTool.sendError(error, context);
			}

			@Override
			public String onRequestStart() {
				Map<String, String> map=new HashMap<String, String>();
				map.put("phonenumber", account);
				map.put("password", password);
				map.put("code", code);
				return NetWorkUrlTool.initUrl(context,"user/commonBindPhonenumber?", map);
			}
		});
	}
	
	/**
	 * getActivityRunnable reports mAlive; the other three interface methods here are empty or
	 * return null, while the real requests use the anonymous callbacks in getCode and clickSure.
	 */
	@Override
	public boolean getActivityRunnable() {
		return mAlive;
	}

	@Override
	public String onRequestStart() {
		return null;
	}

	@Override
	public void onRequestFinish(Object obj) {
		
	}

	@Override
	public void onRequestFailed(String msg) {
		
	}
	
	/**
	 * Removing with a null token drops every pending message, so no countdown tick or bind retry
	 * runs after the views are gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAlive=false;
		handler.removeCallbacksAndMessages(null);
	}
}
