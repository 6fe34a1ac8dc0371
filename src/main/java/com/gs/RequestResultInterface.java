package com.gs;

/**
 * The screen that waits on a poll of RequestResultTool.
 */
public interface RequestResultInterface {
    /**
     * The shown screen finishes itself on both outcomes.
     */
    void onResult();

    void onFailed();

    /**
     * False once the waiting screen is destroyed.
     */
    boolean getActivityRunnable();
}
