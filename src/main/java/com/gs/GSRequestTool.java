/*
 * Starts one gateway request for a GSRequestInterface on a VolleyRequest, run against the given
 * context when it is an Activity, or else against the SDK's current activity.
 */
package com.gs;

import android.app.Activity;
import android.content.Context;

import com.ixnonex.tvpay.IxnoNexCommon;

public class GSRequestTool {
    public static void startRequest(GSRequestInterface gsinterface) {
        startRequest(IxnoNexCommon.getInstance().getCurrentActivity(), gsinterface);
    }

    public static void startRequest(Context context, GSRequestInterface gsinterface) {
        // A non-Activity context falls back to the activity stored by IxnoNexCommon.newInit, which
        // is null until newInit has run.
        Activity activity = context instanceof Activity ? (Activity) context : IxnoNexCommon.getInstance().getCurrentActivity();
        new VolleyRequest(activity, gsinterface).requstJSON();
    }
}
