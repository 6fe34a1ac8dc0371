package com.ixnonex.tvpay.common.download;

import com.android.common.download.DownloadManager;

/**
 * The status column of a download row, as the manager's cursor gives it.
 */
public enum DownloadStatus {
    STATUS_PENDING(DownloadManager.STATUS_PENDING),
    STATUS_RUNNING(DownloadManager.STATUS_RUNNING),
    STATUS_PAUSED(DownloadManager.STATUS_PAUSED),
    STATUS_SUCCESSFUL(DownloadManager.STATUS_SUCCESSFUL),
    STATUS_FAILED(DownloadManager.STATUS_FAILED);

    /**
     * Holds the manager's own constant, so a cursor value maps back through getStatus.
     */
    private final int statusCode;

    DownloadStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Returns null for a code that is no status.
     */
    public static DownloadStatus getStatus(int statusCode) {
        // A linear pass over the five values. An unknown code gives null, which callers must
        // check.
        for (DownloadStatus status : values()) {
            if (status.statusCode == statusCode) {
                return status;
            }
        }
        return null;
    }
}
