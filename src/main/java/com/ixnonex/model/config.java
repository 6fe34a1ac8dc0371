/*
 * Builds the server endpoint URLs used by the SDK, and holds the 1280x720 scene base size and the
 * version and platform numbers. Most getters ask the IxnoNexCommon singleton for the app
 * environment, pick the sandbox or production base for it, and append a fixed path. getSandBoxUrl
 * instead prefers a URL held by IxnoNexCommon and falls back to a default gateway, keeping the
 * result in a static field. getMobilePayUrl joins device, app and channel values onto a pay portal
 * address as a query string.
 */
package com.ixnonex.model;

import android.text.TextUtils;

import com.ixnonex.tvpay.IxnoNexCommon;

/**
 * 基础配置文件<br>
*/
public class config
{
	/** 场景基准宽度<br/>*/
	public static final float Scene_width = 1280.0f;

	/** 场景基准高度<br/>*/
	public static final float Scene_height = 720.0f;


	/**版本<br/>*/
	public static final int VERSION = 1;


	/**平台标识<br/>*/
	public static final int PLATFORM = 2;

	
	/**基础URL<br/>*/
	private static String bascUrl;
	
	/**
	 * 获取基础URL，未设置时使用默认地址<br>
	 * @return String
	 */
	public static String getSandBoxUrl() {
		// Read again on every call, so a URL set later replaces the kept value; TextUtils.isEmpty
		// treats null and "" alike, and both fall back to the default.
		String getUrl = IxnoNexCommon.getUrl();
		if (!TextUtils.isEmpty(getUrl)) {
			bascUrl = getUrl;
		}else {
			bascUrl = "http://sdk-gateway.example/index.php/";
		}
		return bascUrl;
	}
	
	/**
	 * 上报设备信息的URL<br>
	 * @return String
	 */
	public static String reportDeviceUrl() {
		// Returns the gateway base itself, not the environment-specific report path that
		// getDeviceReportUrl builds.
		return getSandBoxUrl();
	}
	
	
	/**
	 * 获取沙盒的URL<br>
	 * @return String
	 */
	public static String getSandboxUrl() {
		String reUrl = "http://sandbox.sdk-service.example/";
		return reUrl;
	}
	
	/**
	 * 获取正式URL<br>
	 * @return String
	 */
	public static String getProductionUrl() {
		String reUrl = "http://api.sdk-service.example/";
		return reUrl;
	}
	

	/**
	 * 获取设备报告URL<br>
	 * @return String
	 */
	public static String getDeviceReportUrl() {
		final IxnoNexCommon gsSdkTool = IxnoNexCommon.getInstance();
		final int env = gsSdkTool.getAppEnv();

		// Stays empty for any environment value other than the two constants below, so the method
		// then returns only the relative path.
		String baseUrl = "";

		if (env == IxnoNexCommon.SANDBOX_ENV) {
			baseUrl = getSandboxUrl();
		} else if (env == IxnoNexCommon.PROD_ENV) {
			baseUrl = getProductionUrl();
		}

		String funcUrl = "apis/report_device.php";

		// The bases end with a slash, so in the sandbox environment this gives the sandbox base
		// followed directly by apis/report_device.php.
		String apiUrl = baseUrl + funcUrl;
		return apiUrl;
	}

	
	/**
	 * 获取拉取余额URL<br>
	 * @return String
	 */
	public static String getPullBalanceUrl() {
		final IxnoNexCommon gsSdkTool = IxnoNexCommon.getInstance();
		final int env = gsSdkTool.getAppEnv();

		String baseUrl = "";

		if (env == IxnoNexCommon.SANDBOX_ENV) {
			baseUrl = getSandboxUrl();
		} else if (env == IxnoNexCommon.PROD_ENV) {
			baseUrl = getProductionUrl();
		}

		String funcUrl = "apis/pull_balance.php";

		String apiUrl = baseUrl + funcUrl;
		return apiUrl;
	}

	/**
	 * 获取消费余额URL
	 * @return String
	 */
	public static String getConsumeBalanceUrl() {
		final IxnoNexCommon gsSdkTool = IxnoNexCommon.getInstance();
		final int env = gsSdkTool.getAppEnv();

		String baseUrl = "";

		if (env == IxnoNexCommon.SANDBOX_ENV) {
			baseUrl = getSandboxUrl();
		} else if (env == IxnoNexCommon.PROD_ENV) {
			baseUrl = getProductionUrl();
		}

		String funcUrl = "apis/consume.php";
		String apiUrl = baseUrl + funcUrl;
		return apiUrl;
	}
	
	/**
	 * 获取alipay支付地址<br>
	 * @return String
	 */
	public static String getAlipayRequestUrl() {
		final IxnoNexCommon gsSdkTool = IxnoNexCommon.getInstance();
		final int env = gsSdkTool.getAppEnv();

		String baseUrl = "";

		if (env == IxnoNexCommon.SANDBOX_ENV) {
			baseUrl = getSandboxUrl();
		} else if (env == IxnoNexCommon.PROD_ENV) {
			baseUrl = getProductionUrl();
		}

		String funcUrl = "frontend/index_alipay.php";
		String apiUrl = baseUrl + funcUrl;
		return apiUrl;
	}


	/**
	 * 提交卡片信息地址<br>
	 * @return String
	 */
	public static String getSubmitCardUrl() {
		final IxnoNexCommon gsSdkTool = IxnoNexCommon.getInstance();
		final int env = gsSdkTool.getAppEnv();

		String baseUrl = "";

		if (env == IxnoNexCommon.SANDBOX_ENV) {
			baseUrl = getSandboxUrl();
		} else if (env == IxnoNexCommon.PROD_ENV) {
			baseUrl = getProductionUrl();
		}

		String funcUrl = "apis/card_deposit.php";

		String apiUrl = baseUrl + funcUrl;
		return apiUrl;
	}


	/**
	 * 查询充值卡结果URL<br>
	 * @return String
	 */
	public static String getQueryCardDepositUrl() {
		final IxnoNexCommon gsSdkTool = IxnoNexCommon.getInstance();
		final int env = gsSdkTool.getAppEnv();

		String baseUrl = "";

		if (env == IxnoNexCommon.SANDBOX_ENV) {
			baseUrl = getSandboxUrl();
		} else if (env == IxnoNexCommon.PROD_ENV) {
			baseUrl = getProductionUrl();
		}

		String funcUrl = "apis/query_carddeposit_result.php";

		String apiUrl = baseUrl + funcUrl;
		return apiUrl;
	}
/**
 * 移动支付地址<br>
 * @return String
 */
	public static String getMobilePayUrl(String deviceId, String appId, String channel) {
		final IxnoNexCommon gsSdkTool = IxnoNexCommon.getInstance();
		final int env = gsSdkTool.getAppEnv();

		String baseUrl = "";

		// Both environments use the same portal address; any other value leaves the base empty and
		// the result starts at "?".
		if (env == IxnoNexCommon.SANDBOX_ENV) {
			baseUrl = "http://pay-portal.example/";
		} else if (env == IxnoNexCommon.PROD_ENV) {
			baseUrl = "http://pay-portal.example/";
		}

		// Values are joined without URL encoding, so callers must pass values that need none; a
		// null argument appears as the text "null". For example, deviceId abc, appId 7 and channel
		// 2 give ?deviceId=abc&appId=7&channel=2.
		String funcUrl = "?deviceId="+deviceId+"&appId="+appId+"&channel="+channel;
		String apiUrl = baseUrl + funcUrl;
		return apiUrl;
	}
}
