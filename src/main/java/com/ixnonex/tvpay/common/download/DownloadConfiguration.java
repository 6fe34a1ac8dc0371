/*
 * Holds one shared set of download settings for the process. These are the destination folder (a
 * root plus a fixed sub-folder), flags for mobile-network and roaming use, and task and retry
 * limits written into static Constants fields. getInstance creates the object once, and init or
 * setDefaultDestinationRootFolder makes sure the destination folder exists on disk.
 */
package com.ixnonex.tvpay.common.download;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DownloadConfiguration {

    private static final String TAG = "DownloadConfiguration";

    private static final boolean DEBUG = false;

    /**
     * Created on the first getInstance call; later calls return the same object and ignore the
     * context they pass.
     */
    private static DownloadConfiguration INSTANCE;

    private Context context;

    public static String DESTINATION_SUB_PATH = "appdownload";

    /**
     * Static, so a change made through any instance applies to the whole process; defaults to the
     * public Downloads directory.
     */
    private static String DESTINATION_ROOT_FOLDER = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath();

    private boolean mobileNetworkAllowed = true;

    private boolean roamingAllowed = true;

    private DownloadConfiguration(Context context) {
        this.context = context;
    }

    public static synchronized DownloadConfiguration getInstance(Context context) {

        if (INSTANCE == null) {
            INSTANCE = new DownloadConfiguration(context);
        }

        return INSTANCE;
    }

    /**
     * Folder-creation failures are only logged, so init never throws.
     */
    private void internalInit() {
        String desFolder = getDefaultDestinationFolder();
        try {
            File cacheDir = new File(desFolder);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        } catch (Exception e) {
            Log.e(TAG, "internalInit error",e);
        }
    }

    public void init() {
        internalInit();
    }

    /**
     * Unlike init, any exception from creating the folder reaches the caller here.
     */
    public void setDefaultDestinationRootFolder(String destRootFolder) {
        DESTINATION_ROOT_FOLDER = destRootFolder;
        String desFolder = getDefaultDestinationFolder();
        File cacheDir = new File(desFolder);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public String getDefaultDestinationRootFolder() {
        return DESTINATION_ROOT_FOLDER;
    }

    /**
     * Joins root and sub-path; e.g. root "/sdcard/Download" gives "/sdcard/Download/appdownload".
     */
    public String getDefaultDestinationFolder() {
        File parentFile = new File(DESTINATION_ROOT_FOLDER);
        File child = new File(parentFile, DESTINATION_SUB_PATH);
        return child.getAbsolutePath();
    }

    public void setMobileNetworkAllowed(boolean allowed) {
        this.mobileNetworkAllowed = allowed;
    }

    public boolean isMobileNetworkAllowed() {
        return mobileNetworkAllowed;
    }

    public void setRoamingAllowed(boolean allowed) {
        this.roamingAllowed = allowed;
    }

    public boolean isRoamingAllowed() {
        return roamingAllowed;
    }

    /**
     * Stores one less than requested; e.g. 3 sets MAX_THREAD to 2, while 0 or a negative value is
     * ignored and the previous value stays.
     */
    public void setMaxTaskNumber(int number) {
        if (number < 1) {
            return;
        }

        Constants.MAX_THREAD = number -1;
    }

    /**
     * Values below 1 are ignored, leaving the previous retry count in place.
     */
    public void setMaxRetryCount(int number) {
        if (number < 1) {
            return;
        }

        Constants.MAX_RETRIES = number;
    }

    public enum LocalFailReason {
        INVALID_URL("下载地址错误"), ALREADY_DOWNLOAD("已经在下载中"), INVALID_PARAMTER("非法参数"), SDCARD_NOT_READ(
                "无法读取内存卡"), SDCARD_NO_SPACE("内存卡空间不足");
        public final String msg;

        LocalFailReason(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Mutable statics shared by every caller; the setters above write them directly.
     */
    static class Constants {
        public static int MAX_THREAD = 2;
        public static int MAX_RETRIES = 1;
    }
}
