package com.ixnonex.tvpay.common.download;

/**
 * Tells whether a download row belongs to the caller's data.
 */
public interface DownloadComprator {
    /**
     * customData is the key the caller searches by; DefaultDownloadComprator uses a URL.
     */
    boolean areTheSame(String customData, DownloadOutputItem item);
}
