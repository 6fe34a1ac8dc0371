package com.ixnonex.utils;

import android.content.Context;
import android.net.Uri;

import com.ixnonex.model.config;
import com.ixnonex.tvpay.IxnoNexCommon;

import java.util.Map;

public class NetWorkUrlTool {

	/**
	 * Gateway URL of path (which ends in "?") with the params and the SDK's session, game id and
	 * channel, all URL-encoded.
	 */
	public static String initUrl(Context context, String path, Map<String, String> params) {
		IxnoNexCommon common = IxnoNexCommon.getInstance();
		// For example, path "account/commonInit?" with device_id d gives the base, then
		// "account/commonInit?device_id=d&session=s&game_id=7&channel=2". HashMap order decides
		// the order of the params.
		StringBuilder url = new StringBuilder(config.getSandBoxUrl()).append(path);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			append(url, entry.getKey(), entry.getValue());
		}
		append(url, "session", common.getSession());
		append(url, "game_id", String.valueOf(common.getGameId()));
		// Channel goes last, with no trailing '&'. It is a number, so it needs no encoding.
		url.append("channel=").append(common.getAppChannel());
		return url.toString();
	}

	private static void append(StringBuilder url, String key, String value) {
		url.append(Uri.encode(key)).append('=').append(Uri.encode(value)).append('&');
	}
}
