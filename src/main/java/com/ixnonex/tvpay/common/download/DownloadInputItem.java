/*
 * Immutable description of one download: source URL, target folder and file name, plus a title and
 * a description.
 */
package com.ixnonex.tvpay.common.download;

/**
 * What to download and where to save it.
 */
public class DownloadInputItem {

    private String url;

    private String saveFolder;

    private String saveName;

    private String title;

    private String desc;

    /**
     * All five are strings, so only their place tells them apart: url, saveFolder, saveName,
     * title, then desc.
     */
    public DownloadInputItem(String url, String saveFolder, String saveName, String title, String desc) {
        this.url = url;
        this.saveFolder = saveFolder;
        this.saveName = saveName;
        this.title = title;
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public String getSaveFolder() {
        return saveFolder;
    }

    public String getSaveName() {
        return saveName;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
