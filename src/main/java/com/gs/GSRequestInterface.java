package com.gs;

/**
 * One gateway request: onRequestStart gives the URL, and the answer comes back through the other
 * calls while getActivityRunnable says the caller still wants it.
 */
public interface GSRequestInterface {
    String onRequestStart();

    /**
     * The callers shown cast obj to a JSONObject.
     */
    void onRequestFinish(Object obj);

    void onRequestFailed(String msg);

    /**
     * False once the requesting screen is gone.
     */
    boolean getActivityRunnable();
}
