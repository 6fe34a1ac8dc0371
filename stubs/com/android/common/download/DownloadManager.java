/*
 * Keeps download rows in one SQLite table, fetches each download on a new thread with a single
 * HTTP GET, and converts the stored raw status into the public status and reason when queried.
 */
package com.android.common.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the download manager port that the SDK links against (served by no registry). It
 * keeps its rows in an SQLite table and transfers each file over HTTP on a thread of its own. Rows
 * hold the raw status (190 pending, 192 running, 200 done, an HTTP code or 492/495 on failure);
 * query() gives them with the public status and reason, as translateStatus and getReason turn
 * them. It downloads over any network and shows no notification or downloads UI.
 */
public class DownloadManager {

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_LOCAL_URI = "local_uri";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_MEDIA_TYPE = "media_type";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_REASON = "reason";
    public static final String COLUMN_TOTAL_SIZE_BYTES = "total_size";
    public static final String COLUMN_BYTES_DOWNLOADED_SO_FAR = "bytes_so_far";
    public static final String COLUMN_LAST_MODIFIED_TIMESTAMP = "last_modified_timestamp";

    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    public static final int ERROR_UNKNOWN = 1000;
    public static final int ERROR_FILE_ERROR = 1001;
    public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
    public static final int ERROR_HTTP_DATA_ERROR = 1004;
    public static final int ERROR_TOO_MANY_REDIRECTS = 1005;
    public static final int ERROR_INSUFFICIENT_SPACE = 1006;
    public static final int ERROR_DEVICE_NOT_FOUND = 1007;
    public static final int ERROR_CANNOT_RESUME = 1008;
    public static final int ERROR_FILE_ALREADY_EXISTS = 1009;

    public static final int PAUSED_WAITING_TO_RETRY = 1;
    public static final int PAUSED_WAITING_FOR_NETWORK = 2;
    public static final int PAUSED_QUEUED_FOR_WIFI = 3;
    public static final int PAUSED_UNKNOWN = 4;

    private static final int RAW_PENDING = 190;
    private static final int RAW_RUNNING = 192;
    private static final int RAW_PAUSED_BY_APP = 193;
    private static final int RAW_WAITING_TO_RETRY = 194;
    private static final int RAW_WAITING_FOR_NETWORK = 195;
    private static final int RAW_QUEUED_FOR_WIFI = 196;
    private static final int RAW_SUCCESS = 200;
    private static final int RAW_FILE_ERROR = 492;
    private static final int RAW_HTTP_DATA_ERROR = 495;

    private static final String TABLE = "downloads";
    private static final String[] COLUMNS = {COLUMN_ID, COLUMN_URI, COLUMN_LOCAL_URI, COLUMN_TITLE,
            COLUMN_DESCRIPTION, COLUMN_MEDIA_TYPE, COLUMN_STATUS, COLUMN_REASON, COLUMN_TOTAL_SIZE_BYTES,
            COLUMN_BYTES_DOWNLOADED_SO_FAR, COLUMN_LAST_MODIFIED_TIMESTAMP};

    private static DownloadManager instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private DownloadManager(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, local_uri TEXT,"
                        + " title TEXT, description TEXT, media_type TEXT, status INTEGER, total_size INTEGER,"
                        + " bytes_so_far INTEGER, last_modified_timestamp INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** One manager per application. */
    public static synchronized DownloadManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DownloadManager(app);
        }
        return instance;
    }

    public long enqueue(Request request) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_URI, request.uri.toString());
        values.put(COLUMN_LOCAL_URI, request.destination == null ? null : request.destination.toString());
        values.put(COLUMN_TITLE, request.title == null ? null : request.title.toString());
        values.put(COLUMN_DESCRIPTION, request.description == null ? null : request.description.toString());
        values.put(COLUMN_MEDIA_TYPE, request.mimeType);
        values.put(COLUMN_STATUS, RAW_PENDING);
        values.put(COLUMN_TOTAL_SIZE_BYTES, -1);
        values.put(COLUMN_BYTES_DOWNLOADED_SO_FAR, 0);
        values.put(COLUMN_LAST_MODIFIED_TIMESTAMP, System.currentTimeMillis());
        final long id = helper.getWritableDatabase().insert(TABLE, null, values);
        final Request req = request;
        new Thread(new Runnable() {
            @Override
            public void run() {
                transfer(id, req);
            }
        }, "download-" + id).start();
        return id;
    }

    /**
     * One attempt per download in this stub. Any IOException ends the row at raw 495 for good,
     * unlike the Android download manager, which can pause a download to retry or wait for
     * network.
     */
    private void transfer(long id, Request request) {
        update(id, RAW_RUNNING, -1, 0);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                update(id, code, -1, 0);
                return;
            }
            long total = connection.getContentLengthLong();
            OutputStream out;
            try {
                out = new FileOutputStream(new File(request.destination.getPath()));
            } catch (IOException e) {
                update(id, RAW_FILE_ERROR, total, 0);
                return;
            }
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream o = out) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    o.write(buffer, 0, n);
                    done += n;
                    update(id, RAW_RUNNING, total, done);
                }
            }
            update(id, RAW_SUCCESS, done, done);
        } catch (IOException e) {
            update(id, RAW_HTTP_DATA_ERROR, -1, 0);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void update(long id, int status, long total, long done) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, status);
        values.put(COLUMN_TOTAL_SIZE_BYTES, total);
        values.put(COLUMN_BYTES_DOWNLOADED_SO_FAR, done);
        values.put(COLUMN_LAST_MODIFIED_TIMESTAMP, System.currentTimeMillis());
        helper.getWritableDatabase().update(TABLE, values, "_id=?", new String[]{String.valueOf(id)});
    }

    /** The rows the query selects, with the public status and reason. */
    public Cursor query(Query query) {
        String selection = query.id == null ? null : "_id=?";
        String[] args = query.id == null ? null : new String[]{String.valueOf(query.id)};
        Cursor raw = helper.getReadableDatabase().query(TABLE, null, selection, args, null, null, query.orderBy, query.limit);
        MatrixCursor result = new MatrixCursor(COLUMNS);
        try {
            while (raw.moveToNext()) {
                int status = raw.getInt(raw.getColumnIndexOrThrow(COLUMN_STATUS));
                result.addRow(new Object[]{
                        raw.getLong(raw.getColumnIndexOrThrow(COLUMN_ID)),
                        raw.getString(raw.getColumnIndexOrThrow(COLUMN_URI)),
                        raw.getString(raw.getColumnIndexOrThrow(COLUMN_LOCAL_URI)),
                        raw.getString(raw.getColumnIndexOrThrow(COLUMN_TITLE)),
                        raw.getString(raw.getColumnIndexOrThrow(COLUMN_DESCRIPTION)),
                        raw.getString(raw.getColumnIndexOrThrow(COLUMN_MEDIA_TYPE)),
                        translateStatus(status),
                        getReason(status),
                        raw.getLong(raw.getColumnIndexOrThrow(COLUMN_TOTAL_SIZE_BYTES)),
                        raw.getLong(raw.getColumnIndexOrThrow(COLUMN_BYTES_DOWNLOADED_SO_FAR)),
                        raw.getLong(raw.getColumnIndexOrThrow(COLUMN_LAST_MODIFIED_TIMESTAMP))});
            }
        } finally {
            raw.close();
        }
        return result;
    }

    /** The id of the newest row, in column 0. */
    public Cursor queryLast() {
        return helper.getReadableDatabase().query(TABLE, new String[]{COLUMN_ID}, null, null, null, null,
                COLUMN_ID + " DESC", "1");
    }

    /** The public status of a raw status. */
    public static int translateStatus(int status) {
        switch (status) {
            case RAW_PENDING:
                return STATUS_PENDING;
            case RAW_RUNNING:
                return STATUS_RUNNING;
            case RAW_PAUSED_BY_APP:
            case RAW_WAITING_TO_RETRY:
            case RAW_WAITING_FOR_NETWORK:
            case RAW_QUEUED_FOR_WIFI:
                return STATUS_PAUSED;
            case RAW_SUCCESS:
                return STATUS_SUCCESSFUL;
            default:
                return STATUS_FAILED;
        }
    }

    /**
     * The reason of a raw status: for a failure an HTTP code or an ERROR_* value, for a pause a
     * PAUSED_* value, else 0.
     */
    public static long getReason(int status) {
        switch (status) {
            case RAW_FILE_ERROR:
                return ERROR_FILE_ERROR;
            case RAW_HTTP_DATA_ERROR:
                return ERROR_HTTP_DATA_ERROR;
            case RAW_WAITING_TO_RETRY:
                return PAUSED_WAITING_TO_RETRY;
            case RAW_WAITING_FOR_NETWORK:
                return PAUSED_WAITING_FOR_NETWORK;
            case RAW_QUEUED_FOR_WIFI:
                return PAUSED_QUEUED_FOR_WIFI;
            case RAW_PAUSED_BY_APP:
                return PAUSED_UNKNOWN;
        }
        if (translateStatus(status) != STATUS_FAILED) {
            return 0;
        }
        // Only 492 and 495 map to ERROR_* values here. The Android download manager also maps raw
        // codes such as 488, 497 and 498 to their ERROR_* reasons; in this stub those fall in the
        // 400 to 599 range and come back as the raw number.
        return 400 <= status && status < 600 ? status : ERROR_UNKNOWN;
    }

    public static class Request {
        public static final int NETWORK_MOBILE = 1;
        public static final int NETWORK_WIFI = 2;

        private final Uri uri;
        private Uri destination;
        private CharSequence title;
        private CharSequence description;
        private String mimeType;

        public Request(Uri uri) {
            this.uri = uri;
        }

        /** This stand-in downloads over any network. */
        public Request setAllowedNetworkTypes(int flags) {
            return this;
        }

        /** This stand-in downloads over any network. */
        public Request setAllowedOverRoaming(boolean allowed) {
            return this;
        }

        /** This stand-in shows no notification. */
        public Request setShowRunningNotification(boolean show) {
            return this;
        }

        /** This stand-in has no downloads UI. */
        public Request setVisibleInDownloadsUi(boolean visible) {
            return this;
        }

        public Request setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Request setDestinationUri(Uri destination) {
            this.destination = destination;
            return this;
        }

        public Request setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Request setDescription(CharSequence description) {
            this.description = description;
            return this;
        }
    }

    public static class Query {
        public static final int ORDER_DESCENDING = 2;

        private Long id;
        private String orderBy;
        private String limit;

        public Query setFilterById(long id) {
            this.id = id;
            return this;
        }

        public Query orderBy(String column, int direction) {
            orderBy = column + (direction == ORDER_DESCENDING ? " DESC" : " ASC");
            return this;
        }

        public Query limit(int offset, int count) {
            limit = offset + "," + count;
            return this;
        }
    }
}
