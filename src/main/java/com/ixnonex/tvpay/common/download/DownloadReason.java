/*
 * getReason turns a paused-reason code from com.android.common.download.DownloadManager into one
 * of the four PAUSED constants; the ERROR constants never come from it.
 */
package com.ixnonex.tvpay.common.download;

import com.android.common.download.DownloadManager;

/**
 * Why a download failed or is paused.
 */
public enum DownloadReason {
    ERROR_UNKNOWN,
    ERROR_HTTP_UNKNOWN,
    ERROR_HTTP_ERROR,
    ERROR_HTTP_CANNOT_RUSUME,
    ERROR_DEVICE_NOT_FOUND,
    ERROR_FILE_ALREADY_EXISTS,
    ERROR_FILE_ERROR,
    ERROR_INSUFFICIENT_SPACE,
    PAUSED_WAITING_TO_RETRY,
    PAUSED_WAITING_FOR_NETWORK,
    PAUSED_QUEUED_FOR_WIFI,
    PAUSED_UNKNOWN;

    /**
     * Maps the manager's reason for a paused download.
     */
    public static DownloadReason getReason(int pausedReason) {
        switch (pausedReason) {
            case DownloadManager.PAUSED_WAITING_TO_RETRY:
                return PAUSED_WAITING_TO_RETRY;
            case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                return PAUSED_WAITING_FOR_NETWORK;
            case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                return PAUSED_QUEUED_FOR_WIFI;
            // Any other code, error codes included, becomes PAUSED_UNKNOWN and does not throw.
            default:
                return PAUSED_UNKNOWN;
        }
    }
}
