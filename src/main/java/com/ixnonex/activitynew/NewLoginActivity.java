/*
 * Runs a login screen driven by a TV remote. Focus moves between a phone field, a password field
 * and four buttons, and pressing confirm on a field opens an on-screen numeric keypad. The keypad
 * is a grid of buttons found by generated resource names. The current cell is kept in row and col,
 * and the active keypad in keyType, while keyboardShow switches dispatchKeyEvent between normal
 * focus handling and moving that cursor. Confirm on a button posts a code to handler, which opens
 * another screen or runs clickSure; clickSure sends the login through GSRequestTool and re-posts
 * itself on failure up to three times.
 */
package com.ixnonex.activitynew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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

public class NewLoginActivity extends Activity implements GSRequestInterface{

	private EditText etPhoneNumber;
	private EditText etPassword;
	private Button btnRegister;
	private Button btnFindPassword;
	private Button btnSure;
	private Button btnWeChat;
	private RelativeLayout rlPhone;
	private RelativeLayout rlPassword;
	private Context context;
	/**
	 * True from onCreate until onDestroy, and returned by both getActivityRunnable methods.
	 */
	private boolean mAlive;
	/**
	 * True while a keypad panel is open; while true, arrow keys move the keypad cursor and confirm
	 * acts on the cell under it.
	 */
	private boolean keyboardShow=false;
	/**
	 * Selects the keypad: 0 for the phone field, 2 for the password field. It also picks the
	 * suffix of the button names, so row 1, col 2 is "btn_12" for 0 and "btn_122" for 2.
	 */
	private int keyType=0;
	/**
	 * Counts confirm presses since the keypad opened. The opening press makes it 1, and addNumber
	 * and deleteNumber ignore the cell while it is 1; it goes back to 0 when the keypad closes.
	 */
	private int addOne=0;
	/**
	 * Keypad cursor, row 0 to 3 and col 0 to 2. Rows 0 to 2 hold digits 1 to 9 in reading order,
	 * and row 3 holds delete, 0 and done.
	 */
	private int row=0;
	private int col=0;
	/**
	 * Creation time, used by dispatchKeyEvent to drop the first key event that arrives within 500
	 * ms; set to 0 once that has happened.
	 */
	private long openTime;
	private long keyTime;
	/**
	 * Holds the last keypad button looked up; each method reassigns it before use.
	 */
	private Button btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);
		context=this;
		mAlive=true;
		openTime=System.currentTimeMillis();
		// Sound setup must come before any Utils.playMusic call made by key handling.
		Utils.initSound(context);
		// Registers with the shared IxnoNexCommon, whose deleteActivity is given this class's name
		// after a successful login.
		IxnoNexCommon.getInstance().addActivity(this);
		// initView must run first, because setFoused attaches listeners to the views it finds.
		initView();
		setFoused();
	}
	private void initView(){
		etPhoneNumber=(EditText) findViewById(R.id.et_phone_number);
		etPassword=(EditText) findViewById(R.id.et_password_number);
		btnRegister=(Button) findViewById(R.id.btn_register);
		btnFindPassword=(Button) findViewById(R.id.btn_find);
		btnSure=(Button) findViewById(R.id.btn_sure);
		btnWeChat=(Button) findViewById(R.id.btn_wei_xin);
		rlPhone=(RelativeLayout) findViewById(R.id.rl_phone);
		rlPassword=(RelativeLayout) findViewById(R.id.rl_password);
		// Utils.setLocation is applied to the phone field here, and later to whichever field's
		// keypad is closed.
		Utils.setLocation(etPhoneNumber);
	}
	/**
	 * Attaches focus listeners that swap each control's background between selected and plain
	 * drawables, and text watchers that enable the confirm button and move the keypad cursor once
	 * a field is full.
	 */
	private void setFoused(){
		etPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					Utils.hide(NewLoginActivity.this);
					etPhoneNumber.setBackgroundResource(R.drawable.input_selected_bg);
				}else{
					etPhoneNumber.setBackgroundResource(R.drawable.input_bg);
				}
			}
		});
		etPhoneNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every change, including each digit appended by addNumber, since setText
				// notifies the watcher. btnSure becomes focusable only when the phone passes
				// Utils.checkNumber and the password has 6 characters.
				if (s.length() != 0) {
					boolean result=Utils.checkNumber(context, s.toString());
					if(result){
						if(etPassword.getText().toString().trim().length()==6){
							btnSure.setFocusable(true);
						}
					}
					// When the 11th digit arrives with the keypad open, the old cell is repainted
					// and the cursor jumps to done at (3,2), so the next confirm closes the
					// keypad.
					if (s.length() == 11 && keyboardShow) {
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
				if(hasFocus){
					Utils.hide(NewLoginActivity.this);
					etPassword.setBackgroundResource(R.drawable.input_selected_bg);
				}else{
					etPassword.setBackgroundResource(R.drawable.input_bg);
				}
			}
		});
		etPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()!=0) {		
				// Mirrors the phone rule: a 6-character password enables btnSure if the phone
				// number is valid.
				if (s.length() == 6) {
					boolean result=Utils.checkNumber(context, etPhoneNumber.getText().toString().trim());
					if(result){
						btnSure.setFocusable(true);
					}
				}
				// With the keypad open, the sixth digit moves the cursor to done at (3,2).
				if (s.length() == 6 && keyboardShow) {
					setKeyBack(row, col);
					row=3;
					col=2;
					setSureTurnColor(row, col);
				}}
			}
		});
		btnRegister.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					btnRegister.setBackgroundResource(R.drawable.get_code_selected_bg);
				}else{
					btnRegister.setBackgroundResource(R.drawable.get_code_bg);
				}
			}
		});
		btnFindPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					btnFindPassword.setBackgroundResource(R.drawable.get_code_selected_bg);
				}else{
					btnFindPassword.setBackgroundResource(R.drawable.get_code_bg);
				}
			}
		});
		btnSure.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					btnSure.setBackgroundResource(R.drawable.sure_selected);
				}else{
					btnSure.setBackgroundResource(R.drawable.sure);
				}
			}
		});
		btnWeChat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					btnWeChat.setBackgroundResource(R.drawable.weixin_login_selected_bg);
				}else{
					btnWeChat.setBackgroundResource(R.drawable.weixin_login_bg);
				}
			}
		});
	}
	/**
	 * Paints the cell at row,col as the cursor: delete (3,0) and done (3,2) get their own colors,
	 * and every other cell gets the highlight gray also used by setButton and setBtnFoused. It
	 * does not change row or col.
	 */
	private void setSureTurnColor(int row,int col){
		String name="";
		if (keyType == 0) {
			name="btn_"+row+col;
		}else if(keyType==1){
			name="btn_"+row+col+"1";
		}else if(keyType==2){
			name="btn_"+row+col+"2";
		}
		btn=(Button) findViewById(getBtnId(name));
		
		if (row==3 && col==0) {
			btn.setBackgroundColor(Color.parseColor("#a14343"));
		}else if(row==3 && col==2){
			btn.setBackgroundColor(Color.parseColor("#43a15b"));
		}else{
			btn.setBackgroundColor(Color.parseColor("#838586"));

		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Stays false for the dropped early event, which also skips super, so that press has no
		// effect at all.
		boolean isConsum = false;
		keyTime=System.currentTimeMillis();
		// The first key event within 500 ms of onCreate is logged and dropped, and openTime is
		// then cleared so later events pass. If the first event comes later, the difference stays
		// at 500 or more and nothing is dropped.
		if (keyTime-openTime<500 && openTime!=0) {
			PrintUtils.i("确认键的时间差"+(keyTime-openTime));
			openTime=0;
		}else{
			// Only key releases are handled here; presses go straight to super.
			if (event.getAction()==KeyEvent.ACTION_UP) {
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					PrintUtils.i("keykeyType BEFORE=======>"+keyType+"   keyboardShow==>"+keyboardShow);
					// Opening a keypad makes every field and button unfocusable, so the remote
					// only moves the keypad cursor. If the phone already has 11 digits, cell (0,0)
					// is repainted as unselected and the cursor is shown on delete at (3,0).
					if (!keyboardShow && etPhoneNumber.hasFocus()) {
						keyboardShow=true;
						keyType=0;
						etPhoneNumber.setFocusable(false);
						etPassword.setFocusable(false);
						btnRegister.setFocusable(false);
						btnFindPassword.setFocusable(false);
						btnWeChat.setFocusable(false);
						btnSure.setFocusable(false);
						showKeyboard();
						String number=etPhoneNumber.getText().toString().trim();
						if (number.length()==11) {
							row=3;
							col=0;
							setKeyBack(0,0);
							setSureTurnColor(row, col);
						}
					}else if(!keyboardShow && etPassword.hasFocus()){
						keyboardShow=true;
						keyType=2;
						etPhoneNumber.setFocusable(false);
						etPassword.setFocusable(false);
						btnRegister.setFocusable(false);
						btnFindPassword.setFocusable(false);
						btnWeChat.setFocusable(false);
						btnSure.setFocusable(false);
						showKeyboard();
						String number=etPassword.getText().toString().trim();
						if (number.length()==6) {
							row=3;
							col=0;
							setKeyBack(0,0);
							setSureTurnColor(row, col);
						}
					}
					// These match only when a button held focus. The codes posted are 100 for
					// register, 200 for find password, 300 for NewChatLoginActivity and 400 for
					// login.
					if (btnRegister.hasFocus()) {
						handler.sendEmptyMessage(100);
					}else if(btnFindPassword.hasFocus()){
						handler.sendEmptyMessage(200);
					}else if(btnWeChat.hasFocus()){
						handler.sendEmptyMessage(300);
					}else if(btnSure.hasFocus()){
						handler.sendEmptyMessage(400);
					}
					break;
				default:
					// With no keypad open, navigation is left to super and only a sound plays;
					// with a keypad open, setBtnFoused moves the cursor.
					if (!keyboardShow) {
						Utils.playMusic(context, "move");
					}else{
						setBtnFoused(event.getKeyCode());
					}
				}
				// Also runs on the same press that opened a keypad, making addOne 1, so opening
				// never types a digit. Example: from (0,0), down twice and right once reach (2,1),
				// and confirm then appends "8".
				if (keyboardShow && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
					addOne++;
					if (row==0 && col==0) {
						addNumber("1");
						Utils.playMusic(context, "sure");
					}else if(row==0 && col==1){
						addNumber("2");
						Utils.playMusic(context, "sure");
					}else if(row==0 && col==2){
						addNumber("3");
						Utils.playMusic(context, "sure");
					}else if(row==1 && col==0){
						addNumber("4");
						Utils.playMusic(context, "sure");
					}else if(row==1 && col==1){
						addNumber("5");
						Utils.playMusic(context, "sure");
					}else if(row==1 && col==2){
						addNumber("6");
						Utils.playMusic(context, "sure");
					}else if(row==2 && col==0){
						addNumber("7");
						Utils.playMusic(context, "sure");
					}else if(row==2 && col==1){
						addNumber("8");
						Utils.playMusic(context, "sure");
					}else if(row==2 && col==2){
						addNumber("9");
						Utils.playMusic(context, "sure");
					}else if(row==3 && col==1){
						addNumber("0");
						Utils.playMusic(context, "sure");
					}else if(row==3 && col==0){
						if (keyType==0) {
							deleteNumber(etPhoneNumber);
						}else if(keyType==2){
							deleteNumber(etPassword);
						}
						Utils.playMusic(context, "delete");
					}else if(row==3 && col==2){
						keyboardShow=false;
						if (keyType==0) {
							rlPhone.setVisibility(View.GONE);
							Utils.setLocation(etPhoneNumber);
						}else if(keyType==2){
							rlPassword.setVisibility(View.GONE);
							Utils.setLocation(etPassword);
						}
						Utils.playMusic(context, "sure");
						setKeyBack(row,col);
						setButton(keyType, 0, 0);
						addOne=0;
						etPhoneNumber.setFocusable(true);
						etPassword.setFocusable(true);
						btnRegister.setFocusable(true);
						btnFindPassword.setFocusable(true);
						btnWeChat.setFocusable(true);
						// btnSure takes focus only if the phone number is valid and the password
						// has 6 characters; with only a valid phone, focus goes to the password
						// field.
						btnSure.setFocusable(false);
						Utils.hide(this);
						String phoneNumber=etPhoneNumber.getText().toString().trim();
						String password=etPassword.getText().toString().trim();
						if (Utils.checkNumber(context,phoneNumber) && password.length()==6) {
							btnSure.setFocusable(true);
							btnSure.requestFocus();
						}else if(Utils.checkNumber(context, phoneNumber)){
							etPassword.requestFocus();
						}
					}
				}
				PrintUtils.i("keykeyType AFTER=======>"+keyType+"   keyboardShow==>"+keyboardShow);
				
			}
			// Reached for every event except the dropped early one, so normal focus movement still
			// happens.
			isConsum= super.dispatchKeyEvent(event);
		}
		return isConsum;
	}
	
	/**
	 * Back first hides any visible keypad panel. With a keypad open, it runs the same close steps
	 * as the done cell and stays on this screen; otherwise it finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		if(rlPhone.getVisibility()==View.VISIBLE){
			rlPhone.setVisibility(View.GONE);
			Utils.setLocation(etPhoneNumber);
		}else if(rlPassword.getVisibility()==View.VISIBLE){
			rlPassword.setVisibility(View.GONE);
			etPassword.setFocusableInTouchMode(true);
			Utils.setLocation(etPassword);
		}
		if(keyboardShow){
			keyboardShow=false;
			setKeyBack(row,col);
			setButton(keyType, 0, 0);
			addOne=0;
			etPhoneNumber.setFocusable(true);
			etPassword.setFocusable(true);
			btnRegister.setFocusable(true);
			btnFindPassword.setFocusable(true);
			btnWeChat.setFocusable(true);
			btnSure.setFocusable(false);
			Utils.hide(this);
			String phoneNumber=etPhoneNumber.getText().toString().trim();
			String password=etPassword.getText().toString().trim();
			if (Utils.checkNumber(context,phoneNumber) && password.length()==6) {
				btnSure.setFocusable(true);
				btnSure.requestFocus();
			}else if(Utils.checkNumber(context, phoneNumber)){
				etPassword.requestFocus();
			}
		}else{
			finish();
		}
	}
	/**
	 * Moves the cursor to row,col, makes that cell focusable and paints it highlight gray. It is
	 * used on close to leave the cursor at (0,0), where the next keypad starts. The keyType
	 * parameter shadows the field.
	 */
	private void setButton(int keyType,int row,int col) {
		PrintUtils.i("row=======>"+ row+"  col======>"+col);
		String name="";
		this.row=row;
		this.col=col;
		if (keyType == 0) {
			name="btn_"+this.row+this.col;
		}else if(keyType==1){
			name="btn_"+this.row+this.col+"1";
		}else if(keyType==2){
			name="btn_"+this.row+this.col+"2";
		}
		btn=(Button) findViewById(getBtnId(name));
		btn.setFocusable(true);
		btn.setBackgroundColor(Color.parseColor("#838586"));
	}
	/**
	 * Repaints the cell at row,col with the unselected color, changing neither row nor col.
	 */
	private void setKeyBack(int row,int col) {
		String name="";
		if (keyType==0) {
			name="btn_"+row+col;
		}else if(keyType==1){
			name="btn_"+row+col+"1";
		}else if(keyType==2){
			name="btn_"+row+col+"2";
		}
		btn=(Button) findViewById(getBtnId(name));
		btn.setBackgroundColor(Color.parseColor("#4b4e51"));
	}
	/**
	 * Removes the last character of the trimmed text, so "1380" becomes "138". Empty text is left
	 * as is, and nothing happens on the opening press, when addOne is 1.
	 */
	private void deleteNumber(EditText etContent) {
		String content=etContent.getText().toString().trim();
		if (addOne!=1 && !TextUtils.isEmpty(content)) {
			if (content.length()==1) {
				etContent.setText("");
			}else{
				etContent.setText(content.substring(0, content.length()-1));
			}
		}
	}
	/**
	 * Appends the digit to the trimmed text of the field chosen by keyType, and the setText call
	 * fires that field's text watcher. Any other keyType appends nothing.
	 */
	private void addNumber(String number) {
		// the first confirm press only opens the keyboard and adds nothing
		if (addOne!=1) {
			if(keyType==0){
				String content=etPhoneNumber.getText().toString().trim();
				etPhoneNumber.setText(content+number);
			}else if(keyType==2){
				String content=etPassword.getText().toString().trim();
				etPassword.setText(content+number);
			}
		}
	}
	/**
	 * Repaints the current cell as unselected, then moves one step for the arrow keys or the U, D,
	 * L and R letter keys, clamped to the 4 by 3 grid. Example: at (3,2), right leaves col at 2,
	 * so the same cell is painted again; other keys leave the cursor in place.
	 */
	private void setBtnFoused(int keyCode) {
		String name="";
		if (keyType==0) {
			name="btn_"+row+col;
		}else if(keyType==1){
			name="btn_"+row+col+"1";
		}else if(keyType==2){
			name="btn_"+row+col+"2";
		}
		btn=(Button) findViewById(getBtnId(name));
		PrintUtils.i("按键码keyCode ==>"+keyCode+" =============== 键盘坐标BEFORE ============= "+ row+" , "+col );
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
		default:
			break;
		}
		if(keyType==0){
			name="btn_"+row+col;
		}else if(keyType==1){
			name="btn_"+row+col+"1";
		}else if(keyType==2){
			name="btn_"+row+col+"2";
		}
		btn=(Button) findViewById(getBtnId(name));
		btn.setFocusable(true);
		PrintUtils.i("按键码keyCode ==>"+keyCode+" =============== 键盘坐标AFTER ============= "+ row+" , "+col );
		if (row==3 && col==0) {
			btn.setBackgroundColor(Color.parseColor("#a14343"));
		}else if(row==3 && col==2){
			btn.setBackgroundColor(Color.parseColor("#43a15b"));
		}else{
			btn.setBackgroundColor(Color.parseColor("#838586"));

		}
	}
	
	/**
	 * Resolves a generated name such as "btn_302" to a view id in this package. getIdentifier
	 * returns 0 when nothing matches, so every name built from row, col and keyType must exist in
	 * the layout.
	 */
	private int getBtnId(String name){
		Resources resources=getResources();
		int id=resources.getIdentifier(name, "id", context.getPackageName());
		return id;
	}
	/**
	 * Shows the panel for the current keyType, so keyType must be set before this is called.
	 */
	private void showKeyboard(){
			if(keyType==0){
				rlPhone.setVisibility(View.VISIBLE);
			}else if(keyType==2){
				rlPassword.setVisibility(View.VISIBLE);
			}
	}
	/**
	 * Runs button actions on the main thread by message code. Codes 100, 200 and 300 start another
	 * activity and finish this one; 400 runs clickSure and is also what the failure path re-posts
	 * as a retry.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				Intent intentRegister=new Intent(context,NewRegisterActivity.class);
				startActivity(intentRegister);
				finish();
				break;
			case 200:
				Intent intentFind=new Intent(context,NewForgetActivity.class);
				startActivity(intentFind);
				finish();
				break;
			case 300:
				Intent intentWeChat=new Intent(context,NewChatLoginActivity.class);
				intentWeChat.putExtra("type", "3");
				startActivity(intentWeChat);
				finish();
				break;
			case 400:
				clickSure();
				break;
			}
		};
	};
	/**
	 * Counts failed attempts in the current round. A round allows three delayed retries, so up to
	 * four requests go out before the error is shown, and the count resets to 0 when the round
	 * ends in an error.
	 */
	private int retryCount=0;
	/**
	 * Checks input locally first: an invalid phone number or a password that is not exactly 6
	 * characters shows a toast and sends nothing.
	 */
	private void clickSure(){
		final String account=etPhoneNumber.getText().toString().trim();
		final String password=etPassword.getText().toString().trim();
		PrintUtils.i("this is phone number==>"+account);
		PrintUtils.i("this is password length==>"+password.length());
		if (!Utils.checkNumber(context, account)) {
			Utils.toastCenter(context, "手机号输入有误,请重新输入");
		}else if(password.length()!=6){
			Utils.toastCenter(context, "密码输入有误,请重新输入");
		}else{
			GSRequestTool.startRequest(this, new GSRequestInterface() {
				
				@Override
				public void onRequestFinish(Object obj) {
					// A result that is not a JSONObject is ignored. user_id, gold and type are
					// read as integers; if any is missing, getInt throws, the exception is printed
					// and nothing is saved.
					if (obj instanceof JSONObject) {
						try {
							String user_id=String.valueOf(((JSONObject) obj).getInt("user_id"));
							String gold=String.valueOf(((JSONObject) obj).getInt("gold"));
							String type=String.valueOf(((JSONObject) obj).getInt("type"));
							// The account is stored in preferences and in IxnoNexCommon before
							// youleLoginSuccess runs, and deleteActivity is called last.
							GSPreferenceTool.putString(context, "account", account);
							GSPreferenceTool.putString(context, "password", password);
							IxnonexAccount account1=new IxnonexAccount(user_id, gold, account, type);
							GSPreferenceTool.putString(context, "accounttype", "account");
							IxnoNexCommon.getInstance().setmPhoneNum(account);
							IxnoNexCommon.getInstance().setAccountType("account");
							IxnoNexCommon.getInstance().youleLoginSuccess(account1, "0");
							IxnoNexCommon.getInstance().deleteActivity(NewLoginActivity.class.getName());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				
				@Override
				public void onRequestFailed(String failedMsg) {
					String error="";
					// The first failure tags "login1" and re-posts 400 after 1 s, the second tags
					// "login2" and the third "login3". On the fourth failure retryCount is 3: the
					// toast shows, the matching field takes focus for two specific server
					// messages, onInitFailed runs and the count resets.
					if (retryCount<3) {
						handler.sendEmptyMessageDelayed(400, 1000);
						if(retryCount==0){
							error="login1";
						}else if(retryCount==1){
							error="login2";
						}else{
							error="login3";
						}
						retryCount++;
					}else{
						// An empty session gives a fixed toast in place of the server message.
						if(IxnoNexCommon.getInstance().getSession().equals("")){
							Utils.toastCenter(context, "SDK初始化存在问题尝试重新登录");
						}else{
							Utils.toastCenter(context, failedMsg);
						}
						if(failedMsg.equals("手机号未注册,请先注册")){
							etPhoneNumber.requestFocus();
						}else if(failedMsg.equals("密码错误")){
							etPassword.requestFocus();
						}
						IxnoNexCommon.getInstance().onInitFailed();
						retryCount=0;
					}
					GSErrorTool.sendError(error, NewLoginActivity.this);
				}
				
				@Override
				public boolean getActivityRunnable() {
					return mAlive;
				}
				
				@Override
				public String onRequestStart() {
					Map<String, String> map=new HashMap<String, String>();
					map.put("phonenumber", account);
					map.put("password", password);
					return NetWorkUrlTool.initUrl(context, "v110/account/commonLogin?", map);
				}
			});
		}
	}
	@Override
	protected void onDestroy() {
		// Clearing mAlive makes getActivityRunnable report false, and removing all handler
		// messages drops any pending delayed retry.
		super.onDestroy();
		mAlive=false;
		handler.removeCallbacksAndMessages(null);
		IxnoNexCommon.getInstance().onExitSdk();
	}
	/**
	 * Reports whether this activity is alive; the activity is passed as the first argument to
	 * GSRequestTool.startRequest.
	 */
	@Override
	public boolean getActivityRunnable() {
		return mAlive;
	}
	/**
	 * Returns null; login requests are built and handled by the anonymous implementation in
	 * clickSure, so these activity methods stay empty.
	 */
	@Override
	public String onRequestStart() {
		return null;
	}
	@Override
	public void onRequestFinish(Object obj) {
		
	}
	@Override
	public void onRequestFailed(String failedMsg) {
		
	}
	
	
	
	
}
