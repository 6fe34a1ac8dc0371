/*
 * Keeps the SDK's process-wide state in one lazily made instance and turns gateway answers into
 * callbacks to the game. setUrl comes first, then newInit stores the game's settings and takes the
 * activity as listener when it implements TvPayListener. login gets a session and a user for this
 * device and reports onSDKInitSuccess and the login, or onSDKInitFailed. pay stores the order
 * before GSThirdManager.startPay, and SDK screens register in a list so finishPay and
 * deleteActivity can close them. Every callback to the game is skipped when there is no listener.
 */
package com.ixnonex.tvpay;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import com.gs.GSPreferenceTool;
import com.gs.GSRequestInterface;
import com.gs.GSRequestTool;
import com.gs.GSThirdManager;
import com.ixnonex.utils.NetWorkUrlTool;
import com.ixnonex.youjoylib.R;
import com.ixnonex.youjoypay.ChoosePayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK的状态：游戏信息、会话、当前用户、支付信息和打开的界面，全局唯一<br>
 */
public class IxnoNexCommon {

	public static final int SANDBOX_ENV = 0;

	public static final int PROD_ENV = 1;

	private static IxnoNexCommon instance = null;

	/** 网关地址，为空时使用config的默认地址<br/> */
	private static String mUrl = "";

	private int mGameId;
	private String mGame;
	private int mDebug;
	private int mChannel;
	/**
	 * Activity given to newInit; it is the context for preferences and the button sound, and the
	 * fallback for requests made without an Activity.
	 */
	private Activity mActivity;
	private GSThirdManager mManager;
	/**
	 * Null unless the newInit activity implements TvPayListener.
	 */
	private TvPayListener mListener;

	/**
	 * Empty until a login succeeds; NetWorkUrlTool.initUrl adds it to every URL it builds.
	 */
	private String mSession = "";
	private String mAccountType = "";
	private IxnonexAccount mAccount;
	private String mPhoneNum = "";
	private boolean mBindFlag = false;

	private int mPrice;
	private String mProductName = "";
	private String mProductEx = "";
	private String mGameOrder_no = "";

	/**
	 * Screens added by addActivity, in order and with duplicates kept, until deleteActivity
	 * finishes them.
	 */
	private List<Activity> mActivities = new ArrayList<Activity>();
	private SoundPool mSoundPool;
	private int mButtonSound;

	public static IxnoNexCommon getInstance() {
		if (instance == null) {
			instance = new IxnoNexCommon();
		}
		return instance;
	}

	public static String getUrl() {
		return mUrl;
	}

	/**
	 * 设置网关地址，游戏在init之前调用<br>
	 * @param url 以"/"结尾的地址，例如 http://127.0.0.1:8080/
	 */
	public static void setUrl(String url) {
		mUrl = url;
	}

	public void newInit(int game_id, String game, int debug, int channel, Activity activity, GSThirdManager manager) {
		mGameId = game_id;
		mGame = game;
		mDebug = debug;
		mChannel = channel;
		mActivity = activity;
		mManager = manager;
		// The listener is the activity itself, so a game activity that does not implement
		// TvPayListener gets no callbacks at all.
		mListener = activity instanceof TvPayListener ? (TvPayListener) activity : null;
		if (mListener != null) {
			// onSDKInitialize comes before manager.init, so the game hears that the start began
			// before anything the manager does.
			mListener.onSDKInitialize();
		}
		manager.init(activity);
	}

	/**
	 * Repeats newInit with the stored values; it needs an earlier newInit, since it calls init on
	 * the stored manager.
	 */
	public void reInit() {
		newInit(mGameId, mGame, mDebug, mChannel, mActivity, mManager);
	}

	/**
	 * 向网关取本设备的会话，并登录保存的账号，没有时以游客登录<br>
	 */
	public void login(final Context context) {
		// At most one of account and unionid is sent non-empty: saved type "account" sends the
		// saved account, "weixin" sends the saved unionid, and any other type, including none,
		// sends both empty.
		final String accountType = GSPreferenceTool.getString(context, "accounttype");
		final String account = "account".equals(accountType) ? GSPreferenceTool.getString(context, "account") : "";
		final String unionid = "weixin".equals(accountType) ? GSPreferenceTool.getString(context, "unionid") : "";
		GSRequestTool.startRequest(context, new GSRequestInterface() {
			@Override
			public String onRequestStart() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("device_id", getDeviceId(context));
				map.put("account", account);
				map.put("unionid", unionid);
				return NetWorkUrlTool.initUrl(context, "account/commonInit?", map);
			}

			@Override
			public void onRequestFinish(Object obj) {
				try {
					JSONObject data = (JSONObject) obj;
					// A missing field throws JSONException before setSession, so a failed parse
					// keeps the old session and reports onSDKInitFailed.
					IxnonexAccount user = new IxnonexAccount(String.valueOf(data.getInt("user_id")),
							String.valueOf(data.getInt("gold")), data.getString("name"), String.valueOf(data.getInt("type")));
					setSession(data.getString("session"));
					// Example: saved type "weixin" with an empty saved unionid sends both values
					// empty, so the type becomes tourist, not weixin.
					setAccountType(TextUtils.isEmpty(account + unionid) ? "tourist" : accountType);
					if (mListener != null) {
						mListener.onSDKInitSuccess();
					}
					// The flag is "1" only when a unionid was sent.
					youleLoginSuccess(user, unionid.isEmpty() ? "0" : "1");
				} catch (JSONException e) {
					onInitFailed();
				}
			}

			@Override
			public void onRequestFailed(String msg) {
				onInitFailed();
			}

			@Override
			public boolean getActivityRunnable() {
				// Always true, so the login answer is handled whichever screen is up.
				return true;
			}
		});
	}

	/**
	 * The first call stores a random UUID under device_id and later calls return it, so the
	 * gateway sees the same device on each start until the preferences are cleared.
	 */
	private String getDeviceId(Context context) {
		String deviceId = GSPreferenceTool.getString(context, "device_id");
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = UUID.randomUUID().toString();
			GSPreferenceTool.putString(context, "device_id", deviceId);
		}
		return deviceId;
	}

	/**
	 * 登录成功，通知游戏；flag为"1"时是微信登录，同时给出头像和昵称<br>
	 */
	public void youleLoginSuccess(IxnonexAccount account, String flag) {
		// Stored even with no listener, so getUserId works either way.
		mAccount = account;
		if (mListener != null) {
			mListener.getIxnonexInfo(account);
			// The game sees getIxnonexInfo, then onLoginSuccess, then for flag "1"
			// getIxnonexGestureInfo with the saved avatar as both of its first two arguments;
			// those preferences are read through mActivity.
			mListener.onLoginSuccess(new LoginAccount(account.getName(), account.getUserId()));
			if ("1".equals(flag)) {
				String avatar = GSPreferenceTool.getString(mActivity, "avatar_url");
				mListener.getIxnonexGestureInfo(avatar, avatar, GSPreferenceTool.getString(mActivity, "extra_name"));
			}
		}
	}

	/**
	 * 支付，游戏调用<br>
	 * @param price 价格(元)
	 * @param productName 商品名称
	 * @param productEx 透传参数
	 * @param gameOrder_no 游戏订单号
	 */
	public void pay(int price, String productName, String productEx, String gameOrder_no) {
		// The order is stored before startPay, so whatever startPay opens can read it through
		// getPrice, getProductName, getProductEx and getGameOrder_no.
		mPrice = price;
		mProductName = productName;
		mProductEx = productEx;
		mGameOrder_no = gameOrder_no;
		mManager.startPay();
	}

	public void finishPay() {
		// Every registered ChoosePayActivity is finished before the game hears onExitPay.
		deleteActivity(ChoosePayActivity.class.getName());
		if (mListener != null) {
			mListener.onExitPay();
		}
	}

	public boolean getProductIsGold(String productName) {
		return Constants.PRODUCT_NAME.equals(productName);
	}

	public void openLogin(String tag, IxnoNexLogin login) {
		login.openLoging();
	}

	public void openBindPhone(IxnoNexLogin login) {
		login.bindPhone();
	}

	public void onlyopenBindPhone(IxnoNexLogin login) {
		login.onlybindPhone();
	}

	public void wxBind(IxnoNexLogin login, String type) {
		login.wxBinding(type);
	}

	public void openChangePassword(IxnoNexLogin login) {
		login.changePassword();
	}

	public void IsBind() {
		if (mListener != null) {
			mListener.BindSuccess();
		}
	}

	public void onExitBind() {
		if (mListener != null) {
			mListener.onExitBind();
		}
	}

	public void onExitSdk() {
		if (mListener != null) {
			mListener.onExitSDK();
		}
	}

	public void onInitFailed() {
		if (mListener != null) {
			mListener.onSDKInitFailed();
		}
	}

	/**
	 * No duplicate check: an activity added twice is listed twice, and deleteActivity removes both
	 * entries.
	 */
	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	/**
	 * 关闭并移除该类的界面<br>
	 */
	public void deleteActivity(String className) {
		// Removing through the iterator avoids ConcurrentModificationException during the walk;
		// only exact class names match, so a subclass of className stays open.
		Iterator<Activity> iterator = mActivities.iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			if (activity.getClass().getName().equals(className)) {
				activity.finish();
				iterator.remove();
			}
		}
	}

	/**
	 * 加载按键音，只加载一次<br>
	 */
	public SoundPool getSoundTool() {
		// One stream and one sound, loaded through mActivity on first use, so this needs newInit
		// first.
		if (mSoundPool == null) {
			mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			mButtonSound = mSoundPool.load(mActivity, R.raw.button, 1);
		}
		return mSoundPool;
	}

	public void playButtonMusic() {
		getSoundTool().play(mButtonSound, 1, 1, 0, 0, 1);
	}

	public int getAppEnv() {
		// debug 1 gives SANDBOX_ENV (0); 0 or any other value gives PROD_ENV (1).
		return mDebug == 1 ? SANDBOX_ENV : PROD_ENV;
	}

	public int getGameId() {
		return mGameId;
	}

	public int getAppChannel() {
		return mChannel;
	}

	public Activity getCurrentActivity() {
		return mActivity;
	}

	public GSThirdManager getThirdManager() {
		return mManager;
	}

	public String getSession() {
		return mSession;
	}

	public void setSession(String session) {
		mSession = session;
	}

	public String getAccountType() {
		return mAccountType;
	}

	public void setAccountType(String accountType) {
		mAccountType = accountType;
	}

	public String getUserId() {
		// Empty string before the first login.
		return mAccount == null ? "" : mAccount.getUserId();
	}

	public void setmPhoneNum(String phoneNum) {
		mPhoneNum = phoneNum;
	}

	public void setmBindFlag(boolean bindFlag) {
		mBindFlag = bindFlag;
	}

	public int getPrice() {
		return mPrice;
	}

	public String getProductName() {
		return mProductName;
	}

	public String getProductEx() {
		return mProductEx;
	}

	public String getGameOrder_no() {
		return mGameOrder_no;
	}
}
