/*
 * Mutable record of one download's state, filled only through its setters; any field not set keeps
 * its default of 0 or null. DefaultDownloadComprator matches records by getUrl.
 */
package com.ixnonex.tvpay.common.download;

/**
 * One download row as DownloadUtility reads it back.
 */
public class DownloadOutputItem {

    private long downloadId;

    private String url;

    private String dest;

    private String title;

    private String desc;

    private String mimeType;

    /**
     * Progress is currentBytes against this: 512 of 2048 is 25%. Check it is not 0 before
     * dividing, since it starts at 0.
     */
    private long totalBytes;

    private long currentBytes;

    /**
     * Null until setStatus runs.
     */
    private DownloadStatus status;

    /**
     * Null until setReason runs.
     */
    private DownloadReason reason;

    private long date;

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public DownloadReason getReason() {
        return reason;
    }

    public void setReason(DownloadReason reason) {
        this.reason = reason;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
