/*
 * Treats the caller's string as a URL and matches a download whose URL is exactly equal to it.
 */
package com.ixnonex.tvpay.common.download.ext;

import android.text.TextUtils;

import com.ixnonex.tvpay.common.download.DownloadComprator;
import com.ixnonex.tvpay.common.download.DownloadOutputItem;

/**
 * Matches a download by its URL.
 */
public class DefaultDownloadComprator implements DownloadComprator {

    @Override
    public boolean areTheSame(String url, DownloadOutputItem item) {
        return areTheSame(url, item.getUrl());
    }

    public boolean areTheSame(String url, String otherUrl) {
        // A null or empty url never matches, even an item whose URL is also empty; the comparison
        // is case-sensitive.
        return !TextUtils.isEmpty(url) && url.equals(otherUrl);
    }
}
