/*
 * Static helpers around a DownloadManager instance that queue downloads and read their state back.
 * Each download call builds a Request with fixed defaults and a destination (an explicit file, or
 * a folder plus a name taken from the URL when none is given), enqueues it, and returns the
 * manager's id. The query methods open a cursor on all rows, one id, or the newest row, and turn
 * each row into a DownloadOutputItem through extractData. In that item, raw status codes become
 * DownloadStatus, and codes for failed or paused downloads become DownloadReason. Every query
 * closes its cursor in a finally block, or on both return paths.
 */
package com.ixnonex.tvpay.common.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.android.common.download.DownloadManager;
import com.android.common.download.DownloadManager.Query;
import com.android.common.download.DownloadManager.Request;
import com.ixnonex.tvpay.common.download.ext.DefaultDownloadComprator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadUtility {

    public static final String TAG = "DownloadUtility";

    private static final boolean DEBUG = false;

    private static DownloadManager getManager(Context context) {
        DownloadManager mgr = DownloadManager.getInstance(context);
        return mgr;
    }

    /**
     * Networks are fixed to mobile plus Wi-Fi with roaming off, whatever the caller wants; the
     * MIME type is looked up from the URL's extension, so a URL without a known extension leaves
     * it null.
     */
    @SuppressLint("NewApi")
    static void setDefaultPropertitesForDownload(String url, Request req) {

        req.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
        req.setAllowedOverRoaming(false);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
                .getFileExtensionFromUrl(url));
        req.setMimeType(mimeString);

        req.setShowRunningNotification(false);
        req.setVisibleInDownloadsUi(false);
    }

    static File composeDestination(String url, String destFolder,
            String saveName) {

        if (TextUtils.isEmpty(saveName)) {
            int idx = url.lastIndexOf('/') + 1;
            saveName = url.substring(idx);
        }

        File dest = null;
        File file = new File(destFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        dest = new File(file, saveName);
        return dest;
    }

    /**
     * Destination is composed from folder and name, so the folder may be created here before
     * enqueueing.
     */
    private static void setExtendtedPropertitesForDownload(String url,
            String saveFolder, String saveName, String title, String desc,
            Request req) {

        req.setDestinationUri(Uri.fromFile(composeDestination(url, saveFolder,
                saveName)));
        req.setTitle(title);
        req.setDescription(desc);

    }

    /**
     * Uses the caller's file as is; its parent folder is not created here.
     */
    private static void setExtendtedPropertitesForDownload(String url,
            File dest, String title, String desc, Request req) {

        req.setDestinationUri(Uri.fromFile(dest));
        req.setTitle(title);
        req.setDescription(desc);
    }

    /**
     * The returned id is the key later passed to queryDownload and queryDownloadStatus.
     */
    static long download(Context context, String url, String saveFolder,
            String saveName, String title, String desc) {
        DownloadManager mgr = getManager(context);
        Uri uri = Uri.parse(url);

        Request request = new Request(uri);

        setDefaultPropertitesForDownload(url, request);
        setExtendtedPropertitesForDownload(url, saveFolder, saveName, title,
                desc, request);

        long id = mgr.enqueue(request);

        return id;
    }

    static long download(Context context, String url, File dest, String title,
            String desc) {
        DownloadManager mgr = getManager(context);
        Uri uri = Uri.parse(url);

        Request request = new Request(uri);

        setDefaultPropertitesForDownload(url, request);
        setExtendtedPropertitesForDownload(url, dest, title, desc, request);

        long id = mgr.enqueue(request);

        return id;
    }

    /**
     * Same path as the folder/name overload, with every value taken from the input item.
     */
    static long download(Context context, DownloadInputItem downloadInputItem) {
        DownloadManager mgr = getManager(context);
        Uri uri = Uri.parse(downloadInputItem.getUrl());

        Request request = new Request(uri);

        setDefaultPropertitesForDownload(downloadInputItem.getUrl(), request);
        setExtendtedPropertitesForDownload(downloadInputItem.getUrl(),
                downloadInputItem.getSaveFolder(),
                downloadInputItem.getSaveName(),
                downloadInputItem.getTitle(),
                downloadInputItem.getDesc(),
                request);

        long id = mgr.enqueue(request);

        return id;
    }

    /**
     * Returns null for a null cursor, for zero rows, or when iteration fails outright. Rows whose
     * conversion throws, or that extractData turns into null, are skipped, so a non-null list can
     * be empty.
     */
    static List<DownloadOutputItem> queryAllDownloads(Context context) {

        DownloadManager manager = getManager(context);

        Query query = new Query();

        Cursor cursor = manager.query(query);

        List<DownloadOutputItem> results = null;
        if (cursor != null) {
            try {
                if (cursor.getCount() == 0) {
                    return null;
                }
                results = new ArrayList<DownloadOutputItem>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        DownloadOutputItem item = extractData(cursor);
                        if (item != null)
                            results.add(item);
                    } catch (Exception e) {
                        Log.e(TAG,"queryAllDownloads error",e);
                    }
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        return results;
    }

    /**
     * Filters by id and converts only the first row; returns null when no row matches or when
     * extractData fails on that row.
     */
    static DownloadOutputItem queryDownload(Context context, long downloadId) {
        DownloadManager mgr = getManager(context);
        Cursor cursor = mgr.query(new Query().setFilterById(downloadId));

        DownloadOutputItem dr = null;

        try {
            if (cursor.getCount() == 0) {
                return dr;
            }

            cursor.moveToFirst();
            dr = extractData(cursor);

        } finally {
            cursor.close();
        }

        return dr;
    }

    /**
     * Scans every row and compares its COLUMN_URI value with the given url using the default
     * comparator. Returns null when the table is empty, and an empty list when nothing matches.
     */
    static List<DownloadOutputItem> queryDownload(Context context, String url) {
        DownloadManager mgr = getManager(context);
        Cursor cursor = mgr.query(new Query());

        List<DownloadOutputItem> results = null;
        try {

            if (cursor.getCount() == 0) {
                return null;
            }

            DefaultDownloadComprator comprator = null;
            if (comprator == null) {
                comprator = new DefaultDownloadComprator();
            }

            results = new ArrayList<DownloadOutputItem>();
            DownloadOutputItem tmp = null;
            int uriColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                String dburl = cursor.getString(uriColumnId);
                if (comprator.areTheSame(dburl, url)) {

                    // A non-null tmp means an earlier row already matched; the duplicate is
                    // logged, but every match is still added.
                    if (tmp != null) {
                        Log.e("queryDownload", "queryDownload, Dublicate entry for the same url:" + url);
                    }

                    tmp = extractData(cursor);
                    if (tmp != null)
                        results.add(tmp);

                }

                cursor.moveToNext();
            }

        } finally {
            cursor.close();
        }

        return results;
    }

    /**
     * Reads column 0 of the first row from queryLast as the id; an empty result is logged and
     * gives 0, so callers cannot tell "no downloads" from an id of 0.
     */
    static long queryLastSequenceDownloadId(Context context) {

        DownloadManager mgr = getManager(context);

        Cursor c = mgr.queryLast();
        long id = 0;

        try {
            int cc = c.getCount();
            if (cc == 0) {
                Log.e(TAG,"queryLastSequenceDownloadId count is 0");
                return 0;
            } else  {
                c.moveToFirst();
                id = c.getLong(0);
            }
        } finally {
            c.close();
        }

        return id;

    }

    /**
     * Sorts by id descending and limits the result to one row, so the download with the highest id
     * is returned, or null when none exist.
     */
    static DownloadOutputItem queryLastestDownload(Context context) {
        DownloadManager mgr = getManager(context);
        Query query = new Query();
        query.orderBy(DownloadManager.COLUMN_ID,Query.ORDER_DESCENDING);
        query.limit(0,1);
        Cursor cursor = mgr.query(query);
        DownloadOutputItem dr = null;
        try {
            if (cursor.getCount() == 0) {
                return dr;
            }
            cursor.moveToFirst();
            dr = extractData(cursor);

        } finally {
            cursor.close();
        }

        return dr;
    }

    /**
     * Every row is converted first and then offered to the comparator together with customData; a
     * null comparator falls back to DefaultDownloadComprator. Rows that fail conversion are
     * skipped.
     */
    static List<DownloadOutputItem> queryDownload(Context context, String customData,
            DownloadComprator downloadComprator) {

        DownloadManager manager = getManager(context);

        Query query = new Query();

        Cursor cursor = manager.query(query);

        List<DownloadOutputItem> results = null;
        try {
            if (cursor.getCount() == 0) {
                return null;
            }

            DownloadComprator comprator = downloadComprator;
            if (comprator == null) {
                comprator = new DefaultDownloadComprator();
            }

            results = new ArrayList<DownloadOutputItem>();
            DownloadOutputItem tmp = null;
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                tmp = extractData(cursor);
                if (tmp != null && comprator.areTheSame(customData, tmp)) {
                    results.add(tmp);
                }
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }

        return results;
    }

    /**
     * Builds an item from raw values. Unlike the cursor overload, the status here is a raw code:
     * translateStatus maps it to a standard status, and getReason derives the reason from the same
     * code.
     */
    static DownloadOutputItem extractData(
            long downloadId,
            String url,
            String title,
            String destFile,
            String desc,
            String mediaType,
            long date,
            long totalSize,
            long currentSize,
            int status) {
        DownloadOutputItem downloadItemOutput;
        downloadItemOutput = new DownloadOutputItem();

        downloadItemOutput.setUrl(url);
        downloadItemOutput.setDest(Uri.parse(destFile).toString());
        downloadItemOutput.setDownloadId(downloadId);
        downloadItemOutput.setTitle(title);
        downloadItemOutput.setDesc(desc);
        downloadItemOutput.setMimeType(mediaType);

        downloadItemOutput.setTotalBytes(totalSize);
        downloadItemOutput.setCurrentBytes(currentSize);

        int standardStatus = DownloadManager.translateStatus(status);
        int reason = (int) DownloadManager.getReason(status);
        DownloadStatus finalStatus = getFinalStatus(standardStatus);
        downloadItemOutput.setStatus(finalStatus);

        // A reason is attached only to failed or paused downloads; other statuses leave it unset.
        if (standardStatus == DownloadStatus.STATUS_FAILED.getStatusCode()
                || standardStatus == DownloadStatus.STATUS_PAUSED.getStatusCode()) {
            downloadItemOutput.setReason(getFinalReason(finalStatus, reason));
        }

        downloadItemOutput.setDate(date);

        return downloadItemOutput;
    }

    /**
     * Column lookups use getColumnIndexOrThrow, so a cursor missing any required column lands in
     * the catch and yields null, as does any other exception while reading the row.
     */
    static DownloadOutputItem extractData(Cursor cursor) {

        DownloadOutputItem downloadItemOutput = null;

        try {
            int mIdColumnUrl = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI);
            int mIdColumnDest = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
            int mIdColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID);

            int mTitleColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE);
            int mDescColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_DESCRIPTION);
            int mStatusColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
            int mReasonColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON);

            int mTotalBytesColumnId = cursor
                    .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int mCurrentBytesColumnId = cursor
                    .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

            int mMediaTypeColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_MEDIA_TYPE);
            int mDateColumnId = cursor
                    .getColumnIndexOrThrow(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP);

            String url = cursor.getString(mIdColumnUrl);
            String destFile = cursor.getString(mIdColumnDest);

            String tempPath = null;
            // When the local URI is null, "_data" and then "hint" are tried, and the first
            // non-null value found in either is used.
            if (destFile == null) {

                // Try to fetch the path
                String[] columns = {
                        "_data",
                        "hint"
                };

                for (String columnName : columns) {
                    mIdColumnDest = cursor.getColumnIndex(columnName);
                    // getColumnIndex returns -1 for a column the cursor lacks, and such a column
                    // is skipped rather than failing the row.
                    if (mIdColumnDest != -1) {

                        tempPath = cursor.getString(mIdColumnDest);
                        if (tempPath != null) {
                            break;
                        }

                    }
                }

            }

            // If all three sources are null, destFile stays null and Uri.parse throws below, so
            // the row comes back as null and is dropped by callers that skip nulls.
            if (destFile == null && tempPath != null) {
                destFile = tempPath;
            }

            long downloadId = cursor.getLong(mIdColumnId);

            String title = cursor.getString(mTitleColumnId);
            String desc = cursor.getString(mDescColumnId);

            long totalSize = cursor.getLong(mTotalBytesColumnId);
            long currentSize = cursor.getLong(mCurrentBytesColumnId);

            int status = cursor.getInt(mStatusColumnId);
            String mediaType = cursor.getString(mMediaTypeColumnId);
            int reason = cursor.getInt(mReasonColumnId);
            long date = cursor.getLong(mDateColumnId);

            downloadItemOutput = new DownloadOutputItem();

            downloadItemOutput.setUrl(url);
            downloadItemOutput.setDest(Uri.parse(destFile).toString());
            downloadItemOutput.setDownloadId(downloadId);
            downloadItemOutput.setTitle(title);
            downloadItemOutput.setDesc(desc);
            downloadItemOutput.setMimeType(mediaType);

            downloadItemOutput.setTotalBytes(totalSize);
            downloadItemOutput.setCurrentBytes(currentSize);

            // The status column is used as stored, with no translateStatus step, and the reason
            // column is read separately.
            DownloadStatus finalStatus = getFinalStatus(status);
            downloadItemOutput.setStatus(finalStatus);

            if (status == DownloadStatus.STATUS_FAILED.getStatusCode()
                    || status == DownloadStatus.STATUS_PAUSED.getStatusCode()) {
                downloadItemOutput.setReason(getFinalReason(finalStatus, reason));
            }
            downloadItemOutput.setDate(date);

        } catch (Exception e) {
            Log.e(TAG,"extractData error", e);
            downloadItemOutput = null;
        }

        return downloadItemOutput;
    }

    static void logInfo() {

    }

    /**
     * Returns the raw COLUMN_STATUS integer of the matching row, or null when no row has that id;
     * the cursor is closed on both paths.
     */
    static Integer queryDownloadStatus(Context context, long downloadId) {

        Query q = new Query();
        q.setFilterById(downloadId);
        DownloadManager mgr = getManager(context);
        Cursor c = mgr.query(q);
        if (c.moveToFirst()) {

            try {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = c.getInt(columnIndex);
                return status;
            } finally {
                c.close();
            }

        }
        c.close();
        return null;
    }

    private static DownloadStatus getFinalStatus(int status) {
        return DownloadStatus.getStatus(status);
    }

    /**
     * Failed downloads get a reason derived from HTTP-code ranges or the manager's error
     * constants, and paused downloads use DownloadReason.getReason. Any other status returns null.
     */
    private static DownloadReason getFinalReason(DownloadStatus statusObject, int reason) {
        DownloadReason finalReason = null;
        if (statusObject == DownloadStatus.STATUS_FAILED) {

            // A reason holding an HTTP code of 400–487 or 500–599 becomes ERROR_HTTP_UNKNOWN.
            int httpStatus = reason;
            // E.g. 404 or 503 falls in a range and becomes ERROR_HTTP_UNKNOWN, while 490 is in
            // neither range and goes on to the switch.
            if (400 <= httpStatus && httpStatus < 488 || 500 <= httpStatus && httpStatus < 600) {
                finalReason = DownloadReason.ERROR_HTTP_UNKNOWN;
            } else {

                switch (reason) {

                    case DownloadManager.ERROR_CANNOT_RESUME:
                        finalReason = DownloadReason.ERROR_HTTP_CANNOT_RUSUME;
                        break;
                    case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                        finalReason = DownloadReason.ERROR_DEVICE_NOT_FOUND;
                        break;
                    case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                        finalReason = DownloadReason.ERROR_FILE_ALREADY_EXISTS;
                        break;
                    case DownloadManager.ERROR_FILE_ERROR:
                        finalReason = DownloadReason.ERROR_FILE_ERROR;
                        break;
                    // These three manager errors collapse into the single ERROR_HTTP_ERROR reason.
                    case DownloadManager.ERROR_HTTP_DATA_ERROR:
                    case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                    case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                        finalReason = DownloadReason.ERROR_HTTP_ERROR;
                        break;
                    case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        finalReason = DownloadReason.ERROR_INSUFFICIENT_SPACE;
                        break;
                    // Any code not listed above, including 488–499 when no constant matches it,
                    // becomes ERROR_UNKNOWN.
                    default:
                        finalReason = DownloadReason.ERROR_UNKNOWN;
                }
            }

        } else if (statusObject == DownloadStatus.STATUS_PAUSED) {

            finalReason = DownloadReason.getReason(reason);

        }
        return finalReason;
    }

}
