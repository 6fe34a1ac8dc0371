/*
 * Reports an error string to the server. onRequestStart builds the URL with NetWorkUrlTool.initUrl
 * from the errorLog path and one log parameter, and the success and failure callbacks do nothing.
 */
package com.gs;

import android.content.Context;

import com.ixnonex.utils.NetWorkUrlTool;

import java.util.HashMap;
import java.util.Map;

public class GSErrorTool {
    public static void sendError(final String error, final Context context) {
        // With a null context no request is started and the error is dropped.
        if (context != null) {
            GSRequestTool.startRequest(new GSRequestInterface() {
                @Override
                public boolean getActivityRunnable() {
                    return false;
                }

                @Override
                public void onRequestFailed(String msg) {
                }

                @Override
                public void onRequestFinish(Object obj) {
                }

                @Override
                public String onRequestStart() {
                    Map<String, String> map = new HashMap<>();
                    map.put("log", error);
                    return NetWorkUrlTool.initUrl(context, "application/errorLog?", map);
                }
            });
        }
    }
}
