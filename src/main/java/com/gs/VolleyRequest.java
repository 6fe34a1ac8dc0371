/*
 * Runs one Volley JSON request for a GSRequestInterface and unpacks the server envelope. A reply
 * whose code is 0 passes its data field to onRequestFinish, and other replies and transport errors
 * go to onRequestFailed with the best message available.
 */
package com.gs;

import android.app.Activity;
import android.util.Log;

import com.ixnonex.utils.PrintUtils;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyRequest {

	private Activity mActivity;
	private RequestQueue mQueue;
	private GSRequestInterface mInterface;

	public VolleyRequest(Activity activity, GSRequestInterface gsinterface) {
		mActivity = activity;
		// Each instance builds its own request queue, so each VolleyRequest owns a separate queue.
		mQueue = Volley.newRequestQueue(activity);
		mInterface = gsinterface;
	}

	/**
	 * The URL comes from onRequestStart, called synchronously while the request is built.
	 */
	public void requstJSON() {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				mInterface.onRequestStart(), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						if (mInterface != null) {
							if (response != null) {
								if (response.has("code")) {
									// Starts at -1 so an unreadable code falls into the failure
									// branch.
									int code = -1;
									try {
										code = response.getInt("code");
									} catch (JSONException ex) {

									}
									if (code == 0) {
										try {
											// Results are delivered only while the screen reports
											// it is running; otherwise the reply is dropped.
											if (mInterface.getActivityRunnable()) {
												mInterface.onRequestFinish(response.get("data"));
											}
										} catch (JSONException e) {

										}
										return;
									} else {
										if (mInterface.getActivityRunnable()) {
											try {
												mInterface.onRequestFailed(response.getString("message"));
											} catch (JSONException e) {
												e.printStackTrace();
												mInterface.onRequestFailed("");
											}
											return;
										}
									}

								}
								// Reached when there is no code field, or when a non-zero code
								// arrived while the screen was not running. A missing message
								// reports an empty string, and that path skips the running check.
								try {
									if (mInterface.getActivityRunnable()) {
										mInterface.onRequestFailed(response.getString("message"));
									}
								} catch (JSONException ex) {
									mInterface.onRequestFailed("");

								}

							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PrintUtils.e("TAG" + error.getMessage() + error);
						// Transport errors report the error's text without checking
						// getActivityRunnable.
						mInterface.onRequestFailed(error.toString());
					}
				});
		mQueue.add(jsonObjectRequest);
	}
}
