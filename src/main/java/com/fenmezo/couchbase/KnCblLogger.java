/*
 * Adapts Couchbase Lite's Logger interface so that library log calls go to Logger2.log under the
 * caller's tag, with any throwable appended as its printed stack trace after a newline. The
 * constructor reads the log directory from StoragePaths and echoes it to Android Log. shutdown
 * closes whichever java.util.logging handlers are set, and RecordFormatter renders a record as its
 * bare message.
 */
package com.fenmezo.couchbase;

import android.util.Log;

import com.couchbase.lite.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import obfuscated.Logger2;
import obfuscated.StoragePaths;

/**
 * Sends every Couchbase Lite log call, at any level, to Logger2.log with the caller's tag, so the
 * level itself is not recorded.
 */
public class KnCblLogger implements Logger {
    /**
     * Fixed to "KnCblLogger" and used only for the Android Log calls in the constructor and w(tag,
     * tr). Logger2 output carries the caller's tag instead.
     */
    private final String TAG;
    /**
     * Read once at construction; in this class it is only echoed to Log.
     */
    private final String CBL_LOG_DIR_PATH;
    private FileHandler fhandler;
    private ConsoleHandler chandler;
    private RecordFormatter formatter;

    /**
     * A null throwable yields an empty string, so e("T", "x", null) logs "x" followed by a
     * trailing newline.
     */
    private static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        return sw.toString();
    }

    public KnCblLogger() {
        this.TAG = "KnCblLogger";
        CBL_LOG_DIR_PATH = StoragePaths.getInstance().getCblLogDirPath();
        fhandler = null;
        chandler = null;
        // Any exception from Log.d is printed rather than thrown, so construction still completes.
        try {
            Log.d(TAG, "--------CBL_LOG_DIR_PATH is" + CBL_LOG_DIR_PATH);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void v(String tag, String msg) {
        Logger2.log(tag, msg);
    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
        // Every overload with a throwable builds its message this way: message, newline, full
        // printed trace.
        Logger2.log(tag, msg + "\n" + getStackTraceString(tr));
    }

    @Override
    public void d(String tag, String msg) {
        Logger2.log(tag, msg);
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        Logger2.log(tag, msg + "\n" + getStackTraceString(tr));
    }

    @Override
    public void i(String tag, String msg) {
        Logger2.log(tag, msg);
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        Logger2.log(tag, msg + "\n" + getStackTraceString(tr));
    }

    @Override
    public void w(String tag, String msg) {
        Logger2.log(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        Logger2.log(tag, msg + "\n" + getStackTraceString(tr));
    }

    @Override
    public void w(String tag, Throwable tr) {
        // This overload writes to Android Log under this class's TAG instead of Logger2.
        Log.d(TAG, "--------w with tr and tag" + tag + tr);
    }

    @Override
    public void e(String tag, String msg) {
        Logger2.log(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        Logger2.log(tag, msg + "\n" + getStackTraceString(tr));
    }

    /**
     * The null checks let this run even when no handler was created; the file handler is closed
     * before the console handler.
     */
    public void shutdown() {
        if (fhandler != null) {
            fhandler.close();
        }
        if (chandler != null) {
            chandler.close();
        }
    }

    public class RecordFormatter extends Formatter {
        public RecordFormatter() {
            super();
        }

        @Override
        public String format(LogRecord record) {
            return record.getMessage();
        }
    }
}
