package obfuscated;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelvatix.pushtotalkplus.util.logger.AutoLogPublisherIntentService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's logger. Every line goes to Android's Log while the console flag
 * (GlobalSettingsAgent.isFalseStub, "console.enable") is on, and, once init(...) has named the
 * folder, to the log file poc_plt_logs.txt there while the logger flag
 * (GlobalSettingsAgent.isRinging, "logger.enable") is on. The web UI's lines (html5Log) go to
 * poc_ui_logs.txt. The level flags of GlobalSettingsAgent (info, debug, warning, error) filter
 * both outputs. A file past MAX_FILE_SIZE is renamed to its _old name and
 * AutoLogPublisherIntentService is started with the matching rollover action, which archives it.
 * The four-part trace forms (trace, logEvent, logCDECalls, ...) write their three markers
 * before the message, the first one serving as the tag.
 */
public class Logger2 {

    public static final String PLT_LOG_FILE = "poc_plt_logs.txt";
    public static final String PLT_LOG_FILE_OLD = "poc_plt_logs_old.txt";
    public static final String UI_LOG_FILE = "poc_ui_logs.txt";
    public static final String UI_LOG_FILE_OLD = "poc_ui_logs_old.txt";
    public static final long MAX_FILE_SIZE = 5L * 1024 * 1024;

    /** Time stamp of every file line; also read by ApiManager for the PTT key press time. */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public static Context context;
    public static File logDir;
    public static boolean initialized = false;
    public static boolean enabled = true;
    public static Writer pltWriter;
    public static Writer uiWriter;

    // Markers of the trace forms and prefixes callers put before their messages.
    public static final String ACQUIRE_EVENT = "ACQUIRE EVENT";
    public static final String API_CALL = "API CALL";
    public static final String API_RETURN = "API RETURN";
    public static final String APP_TO_CDE = "APP->CDE";
    public static final String CDE_TO_APP = "CDE->APP";
    public static final String CALL = "CALL";
    public static final String CALL_EVENT = "CALL EVENT";
    public static final String CALL_FROM_APP = "APP";
    public static final String CALL_MARK = "CALL";
    public static final String CALL_MODULE = "CALL MODULE";
    public static final String CALL_SUBMODULE = "CALL SUBMODULE";
    public static final String CALL_TAG = "CALL";
    public static final String CALL_TARGET = "CALL TARGET";
    public static final String CALL_TO_ENGINE = "->CDE";
    public static final String CALL_TRACE_TAG = "CALL";
    public static final String CALL_TYPE = "CALL";
    public static final String CARRIER_CATEGORY = "CARRIER CATEGORY";
    public static final String CATEGORY = "CATEGORY";
    public static final String CATEGORY_APP = "CATEGORY APP";
    public static final String CATEGORY_CALL = "CATEGORY CALL";
    public static final String CATEGORY_CALLS = "CATEGORY CALLS";
    public static final String CATEGORY_CDE = "CATEGORY CDE";
    public static final String CATEGORY_MAIN = "CATEGORY MAIN";
    public static final String CATEGORY_PLUGIN = "CATEGORY PLUGIN";
    public static final String CATEGORY_RETURN = "CATEGORY RETURN";
    public static final String CATEGORY_SEND = "CATEGORY SEND";
    public static final String CATEGORY_SYSTEM = "CATEGORY SYSTEM";
    public static final String CATEGORY_TG = "CATEGORY TG";
    public static final String CATEGORY_TG_EXIT = "CATEGORY TG EXIT";
    public static final String COMPONENT = "COMPONENT";
    public static final String COMPONENT_ID = "COMPONENT ID";
    public static final String CONTACTS_MODULE = "CONTACTS MODULE";
    public static final String CROSS_CARRIER_COMPONENT = "CROSS CARRIER COMPONENT";
    public static final String CROSS_CARRIER_EXIT_LEVEL = "CROSS CARRIER EXIT LEVEL";
    public static final String CROSS_CARRIER_LEVEL = "CROSS CARRIER LEVEL";
    public static final String DEFAULT_CATEGORY = "DEFAULT CATEGORY";
    public static final String DEFAULT_LEVEL = "DEFAULT LEVEL";
    public static final String ENTRY = "ENTRY";
    public static final String ENTRY_CATEGORY = "ENTRY CATEGORY";
    public static final String ENTRY_COMPONENT = "ENTRY COMPONENT";
    public static final String ENTRY_LEVEL = "ENTRY LEVEL";
    public static final String ENTRY_TG = "ENTRY TG";
    public static final String EVENT_CATEGORY = "EVENT CATEGORY";
    public static final String EVENT_COMPONENT = "EVENT COMPONENT";
    public static final String EVENT_FLOOR_ACQUIRE = "EVENT FLOOR ACQUIRE";
    public static final String EVENT_LEVEL = "EVENT LEVEL";
    public static final String EVENT_MODULE = "EVENT MODULE";
    public static final String EVENT_RETURNED = "EVENT RETURN";
    public static final String EVENT_SEND = "EVENT SEND";
    public static final String EVENT_SOURCE = "EVENT SOURCE";
    public static final String EXIT = "EXIT";
    public static final String EXIT_CATEGORY = "EXIT CATEGORY";
    public static final String EXIT_COMPONENT = "EXIT COMPONENT";
    public static final String EXIT_LEVEL = "EXIT LEVEL";
    public static final String FEATURE_TAG = "FEATURE";
    public static final String FLAG_AUDIO = "AUDIO";
    public static final String FLAG_FLOOR = "FLOOR";
    public static final String FLAG_NETWORK = "NETWORK";
    public static final String FLAG_SESSION = "SESSION";
    public static final String FLAG_STATE = "FLAG STATE";
    public static final String FLOOR_LOG_PREFIX = "[FLOOR]";
    public static final String FLOW_CATEGORY = "FLOW CATEGORY";
    public static final String FROM_APP = "APP";
    public static final String FROM_ENGINE = "CDE";
    public static final String CALL_PREFIX = "[CALL]";
    public static final String CALLS = "CALLS";
    public static final String LAYER_APP = "APP";
    public static final String LAYER_CALL = "CALL";
    public static final String LEVEL = "LEVEL";
    public static final String LEVEL_CALL = "LEVEL CALL";
    public static final String LEVEL_DEBUG = "LEVEL DEBUG";
    public static final String LEVEL_ENTRY = "LEVEL ENTRY";
    public static final String LEVEL_ENTRY_TG = "LEVEL ENTRY TG";
    public static final String LEVEL_EXIT = "LEVEL EXIT";
    public static final String LEVEL_EXIT_TG = "LEVEL EXIT TG";
    public static final String LEVEL_INFO = "LEVEL INFO";
    public static final String LEVEL_RESULT = "LEVEL RESULT";
    public static final String LEVEL_SEND = "LEVEL SEND";
    public static final String LIFECYCLE_CALL_EVENT = "LIFECYCLE CALL EVENT";
    public static final String LIFECYCLE_CALL_TO_ENGINE = "->CDE";
    public static final String LIFECYCLE_MODULE = "LIFECYCLE MODULE";
    public static final String LIFECYCLE_RETURN_EVENT = "LIFECYCLE RETURN EVENT";
    public static final String LOGGER_MODULE = "LOGGER MODULE";
    public static final String LOGGER_SUBMODULE = "LOGGER SUBMODULE";
    public static final String LOGGER_TRACE_TAG = "LOGGER";
    public static final String LOG_CATEGORY = "CATEGORY";
    public static final String LOG_DIRECTION_IN = "<-CDE";
    public static final String LOG_DIRECTION_OUT = "->CDE";
    public static final String LOG_DIRECTION_OUT_SYNC = "->CDE";
    public static final String LOG_FEATURE = "FEATURE";
    public static final String LOG_LEVEL = "LEVEL";
    public static final String LOG_MARK_CALL = "CALL";
    public static final String LOG_MARK_EVENT = "EVENT";
    public static final String LOG_MARK_RETURN = "RETURN";
    public static final String LOG_MARK_SYNC_CALL = "SYNC CALL";
    public static final String LOG_MARK_SYNC_RETURN = "SYNC RETURN";
    public static final String LOG_MESSAGING_SUBSYSTEM = "MESSAGING SUBSYSTEM";
    public static final String LOG_MODULE = "MODULE";
    public static final String LOG_PREFIX = "[PTT]";
    public static final String LOG_SOURCE = "SOURCE";
    public static final String LOG_SOURCE_CALL = "SOURCE CALL";
    public static final String LOG_SOURCE_RETURN = "SOURCE RETURN";
    public static final String LOG_SOURCE_SYNC = "SOURCE SYNC";
    public static final String LOG_SUBSYSTEM = "SUBSYSTEM";
    public static final String LOG_TAG = "LOG TAG";
    public static final String LOG_TYPE = "LOG TYPE";
    public static final String MARK_CONFIG_CALL = "CONFIG CALL";
    public static final String MARK_CONFIG_RETURN = "CONFIG RETURN";
    public static final String MARK_ENGINE_CALL = "ENGINE CALL";
    public static final String MARK_ENGINE_RETURN = "ENGINE RETURN";
    public static final String MODULE = "MODULE";
    public static final String MODULE_APP_INIT = "APP INIT";
    public static final String MODULE_CALL = "MODULE CALL";
    public static final String MODULE_ID = "MODULE ID";
    public static final String MODULE_RETURN = "MODULE RETURN";
    public static final String MODULE_TAG = "MODULE";
    public static final String OP_SEND_ALERT = "SEND ALERT";
    public static final String OP_UPDATE_CALL = "UPDATE CALL";
    public static final String PHASE_CONFIG_CALL = "CONFIG CALL";
    public static final String PHASE_ENGINE_CALL = "ENGINE CALL";
    public static final String PHASE_RETURN = "RETURN";
    public static final String PREFIX = "[PTT]";
    public static final String PRIORITY = "PRIORITY";
    public static final String PTT_MARKER = "[PTT]";
    public static final String PTT_PREFIX = "[PTT]";
    public static final String PTT_TAG = "[PTT]";
    public static final String RETURN = "RETURN";
    public static final String RETURN_EVENT = "RETURN EVENT";
    public static final String RETURN_FROM_ENGINE = "CDE";
    public static final String RETURN_MARK = "RETURN";
    public static final String RETURN_MODULE = "RETURN MODULE";
    public static final String RETURN_TAG = "RETURN";
    public static final String RETURN_TARGET = "RETURN TARGET";
    public static final String RETURN_TO_APP = "->APP";
    public static final String SECTION_CDE = "CDE";
    public static final String SECTION_EMERGENCY = "EMERGENCY";
    public static final String SECTION_UI = "UI";
    public static final String SEVERITY = "SEVERITY";
    public static final String SOURCE = "SOURCE";
    public static final String SOURCE_APP = "APP";
    public static final String SOURCE_CDE = "CDE";
    public static final String SOURCE_CONFIG_CALL = "SOURCE CONFIG CALL";
    public static final String SOURCE_CONFIG_RETURN = "SOURCE CONFIG RETURN";
    public static final String SOURCE_DELETE = "SOURCE DELETE";
    public static final String SOURCE_ENGINE = "CDE";
    public static final String SOURCE_GROUPS = "SOURCE GROUPS";
    public static final String SOURCE_PLUGIN = "SOURCE PLUGIN";
    public static final String SOURCE_SDK = "CDE";
    public static final String SOURCE_TGSC = "SOURCE TGSC";
    public static final String SOURCE_TGSC_RESULT = "SOURCE TGSC RESULT";
    public static final String SOURCE_WRAPPER = "WRAPPER";
    public static final String STATE_CALLED = "CALL";
    public static final String STATE_EXIT = "EXIT";
    public static final String STATE_RETURNED = "RETURN";
    public static final String STATE_UPDATE_CALL_RESULT = "UPDATE CALL RESULT";
    public static final String STATUS_CATEGORY = "STATUS CATEGORY";
    public static final String STATUS_EVENT = "STATUS EVENT";
    public static final String STATUS_LEVEL = "STATUS LEVEL";
    public static final String SUBCATEGORY = "SUBCATEGORY";
    public static final String SUBMODULE_TAG = "SUBMODULE";
    public static final String SUBSYSTEM_CALLBACK = "SUBSYSTEM CALLBACK";
    public static final String SUBSYSTEM_FILE = "SUBSYSTEM FILE";
    public static final String SUBSYSTEM_GENERIC = "SUBSYSTEM GENERIC";
    public static final String SUB_CATEGORY = "CATEGORY";
    public static final String TAG_APP = "APP";
    public static final String TAG_MODULE = "MODULE";
    public static final String TAG_PREFIX = "[PTT]";
    public static final String TAG_PTX = "PTX";
    public static final String TARGET_APP = "->APP";
    public static final String TARGET_CALLER = "->APP";
    public static final String TARGET_CDE = "->CDE";
    public static final String TARGET_CDE_GROUPS = "->CDE";
    public static final String TARGET_CDE_TGSC = "->CDE";
    public static final String TARGET_WRAPPER = "->WRAPPER";
    public static final String TO_APP = "->APP";
    public static final String TO_ENGINE = "->CDE";
    public static final String TRACE_APP = "APP";
    public static final String TRACE_CALLBACK = "CALLBACK";
    public static final String TRACE_CALLED = "CALL";
    public static final String TRACE_CATEGORY = "CATEGORY";
    public static final String TRACE_CDE = "CDE";
    public static final String TRACE_CLASS = "CLASS";
    public static final String TRACE_COMPONENT = "COMPONENT";
    public static final String TRACE_FROM_CDE = "<-CDE";
    public static final String TRACE_LEVEL = "LEVEL";
    public static final String TRACE_LINE = "LINE";
    public static final String TRACE_METHOD = "METHOD";
    public static final String TRACE_MODULE = "MODULE";
    public static final String TRACE_RETURNED = "RETURN";
    public static final String TRACE_TO_APP = "->APP";
    public static final String TRACE_TO_CDE = "->CDE";
    public static final String TYPE_CALL = "CALL";
    public static final String TYPE_CALLBACK = "CALLBACK";
    public static final String TYPE_GROUPS_CALL = "GROUPS CALL";
    public static final String TYPE_GROUPS_RETURN = "GROUPS RETURN";
    public static final String TYPE_NETWORK = "NETWORK";
    public static final String TYPE_RETURN = "RETURN";
    public static final String TYPE_TGSC_CALL = "TGSC CALL";
    public static final String TYPE_TGSC_RETURN = "TGSC RETURN";
    public static final String category = "APP";
    public static final String categoryMain = "APP";
    public static final String categorySub = "IMS";
    public static final String levelDebug = "DEBUG";
    public static final String levelInfo = "INFO";
    public static final String logCategory = "UI";
    public static final String logLevel = "PLUGIN";
    public static final String logPrefix = "[PTT]";
    public static final String logSource = "UI";
    public static final String priority = "INFO";

    /**
     * Names the folder of the log files (the app's files folder when the path is null or not a
     * folder) and opens them.
     */
    public static synchronized void init(String path, Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        File dir = path != null ? new File(path) : null;
        if ((dir == null || !dir.isDirectory()) && context != null) {
            dir = context.getFilesDir();
        }
        logDir = dir;
        initialized = logDir != null;
        closeWriters();
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /** Turns the file output off (closing the files) or on again (reopened on the next line). */
    public static synchronized void setEnabled(boolean enable) {
        enabled = enable;
        if (!enable) {
            closeWriters();
        }
    }

    /** Time zone of the time stamps; an unknown or null id gives the device's default zone. */
    public static void setTimeZone(String timeZoneId) {
        synchronized (timeFormat) {
            timeFormat.setTimeZone(timeZoneId != null ? TimeZone.getTimeZone(timeZoneId) : TimeZone.getDefault());
        }
    }

    // ---- plain forms: tag, message, optional format arguments ----

    public static void debug(String tag, String msg, Object... args) {
        if (GlobalSettingsAgent.debugLogEnabled) write(Log.DEBUG, tag, format(msg, args));
    }

    public static void log(String tag, String msg, Object... args) {
        if (GlobalSettingsAgent.debugLogEnabled) write(Log.DEBUG, tag, format(msg, args));
    }

    public static void logDebug(String tag, String msg, Object... args) {
        if (GlobalSettingsAgent.debugLogEnabled) write(Log.DEBUG, tag, format(msg, args));
    }

    public static void b(String tag, String msg, Object... args) {
        if (GlobalSettingsAgent.debugLogEnabled) write(Log.DEBUG, tag, format(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        if (GlobalSettingsAgent.debugLogEnabled) write(Log.DEBUG, tag, format(msg, args));
    }

    public static void logGenerate(String tag, String msg, Object... args) {
        if (GlobalSettingsAgent.debugLogEnabled) write(Log.DEBUG, tag, format(msg, args));
    }

    public static void debugWithDetail(String tag, String msg, Object... args) {
        if (GlobalSettingsAgent.debugLogEnabled) write(Log.DEBUG, tag, format(msg, args));
    }

    public static void logFormat(String tag, String msg, Object... args) {
        if (GlobalSettingsAgent.debugLogEnabled) write(Log.DEBUG, tag, format(msg, args));
    }

    public static void logVerbose(String tag, String msg, Object... args) {
        if (GlobalSettingsAgent.debugLogEnabled) write(Log.VERBOSE, tag, format(msg, args));
    }

    public static void info(String tag, String msg, Object... args) {
        if (GlobalSettingsAgent.infoLogEnabled) write(Log.INFO, tag, format(msg, args));
    }

    public static void logInfo(String tag, String msg, Object... args) {
        if (GlobalSettingsAgent.infoLogEnabled) write(Log.INFO, tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        if (GlobalSettingsAgent.infoLogEnabled) write(Log.INFO, tag, format(msg, args));
    }

    public static void warn(String tag, String msg, Object... args) {
        if (GlobalSettingsAgent.warningLogEnabled) write(Log.WARN, tag, format(msg, args));
    }

    public static void logWarning(String tag, String msg, Object... args) {
        if (GlobalSettingsAgent.warningLogEnabled) write(Log.WARN, tag, format(msg, args));
    }

    public static void error(String tag, String msg, Object... args) {
        if (GlobalSettingsAgent.errorLogEnabled) write(Log.ERROR, tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        if (GlobalSettingsAgent.errorLogEnabled) write(Log.ERROR, tag, format(msg, args));
    }

    public static void logError(String tag, String msg, Object... args) {
        if (GlobalSettingsAgent.errorLogEnabled) write(Log.ERROR, tag, format(msg, args));
    }

    public static void logGenerateError(String tag, String msg, Object... args) {
        if (GlobalSettingsAgent.errorLogEnabled) write(Log.ERROR, tag, format(msg, args));
    }

    // ---- exceptions: tag and throwable, written with its stack trace ----

    public static void error(String tag, Throwable t) {
        if (GlobalSettingsAgent.errorLogEnabled) write(Log.ERROR, tag, Log.getStackTraceString(t));
    }

    public static void logException(String tag, Throwable t) {
        if (GlobalSettingsAgent.errorLogEnabled) write(Log.ERROR, tag, Log.getStackTraceString(t));
    }

    public static void exception(String tag, Throwable t) {
        if (GlobalSettingsAgent.errorLogEnabled) write(Log.ERROR, tag, Log.getStackTraceString(t));
    }

    public static void c(String tag, Throwable t) {
        if (GlobalSettingsAgent.errorLogEnabled) write(Log.ERROR, tag, Log.getStackTraceString(t));
    }

    // ---- trace forms: three markers, then the message ----

    public static void trace(String first, String second, String third, String msg) {
        marked(Log.DEBUG, first, second, third, msg);
    }

    public static void logTrace(String first, String second, String third, String msg) {
        marked(Log.DEBUG, first, second, third, msg);
    }

    public static void logEvent(String first, String second, String third, String msg) {
        marked(Log.DEBUG, first, second, third, msg);
    }

    public static void event(String first, String second, String third, String msg) {
        marked(Log.DEBUG, first, second, third, msg);
    }

    public static void track(String first, String second, String third, String msg) {
        marked(Log.DEBUG, first, second, third, msg);
    }

    public static void logUi(String first, String second, String third, String msg) {
        marked(Log.DEBUG, first, second, third, msg);
    }

    public static void logCDECalls(String first, String second, String third, String msg) {
        marked(Log.DEBUG, first, second, third, msg);
    }

    public static void logWithCategory(String first, String second, String third, String msg) {
        marked(Log.DEBUG, first, second, third, msg);
    }

    public static void logWithFlags(String first, String second, String third, String msg) {
        marked(Log.DEBUG, first, second, third, msg);
    }

    public static void debugTagged(String first, String second, String third, String msg) {
        marked(Log.DEBUG, first, second, third, msg);
    }

    public static void printTagged(String first, String second, String third, String msg) {
        marked(Log.DEBUG, first, second, third, msg);
    }

    public static void logFull(String first, String second, String third, String msg) {
        marked(Log.DEBUG, first, second, third, msg);
    }

    public static void logDetailed(String first, String second, String third, String msg) {
        marked(Log.DEBUG, first, second, third, msg);
    }

    public static void logAt(String first, String second, String third, String msg) {
        marked(Log.DEBUG, first, second, third, msg);
    }

    public static void logLevel(String first, String second, String third, String msg) {
        marked(Log.DEBUG, first, second, third, msg);
    }

    public static void v(String first, String second, String third, String msg) {
        marked(Log.VERBOSE, first, second, third, msg);
    }

    /** A line of the web UI, written under its prefix to the UI log file. */
    public static void html5Log(String prefix, String msg) {
        if (!GlobalSettingsAgent.debugLogEnabled) {
            return;
        }
        String line = (prefix == null || prefix.length() == 0) ? msg : prefix + " " + msg;
        if (GlobalSettingsAgent.isFalseStub) {
            Log.println(Log.DEBUG, "HTML5", String.valueOf(line));
        }
        toFile(false, Log.DEBUG, "HTML5", line);
    }

    // ---- the writing ----

    public static void marked(int priority, String first, String second, String third, String msg) {
        if (GlobalSettingsAgent.debugLogEnabled) {
            write(priority, first, "[" + second + "][" + third + "] " + msg);
        }
    }

    /**
     * The message with its arguments: formatted when it holds format specifiers, else the
     * arguments follow it (a throwable with its stack trace).
     */
    public static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return msg;
        }
        if (msg != null && msg.indexOf('%') >= 0) {
            try {
                return String.format(Locale.US, msg, args);
            } catch (IllegalFormatException ignored) {
                // written with the arguments appended below
            }
        }
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            sb.append(' ').append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : String.valueOf(arg));
        }
        return sb.toString();
    }

    public static void write(int priority, String tag, String msg) {
        if (GlobalSettingsAgent.isFalseStub) {
            Log.println(priority, String.valueOf(tag), String.valueOf(msg));
        }
        toFile(true, priority, tag, msg);
    }

    public static void toFile(boolean platform, int priority, String tag, String msg) {
        if (!GlobalSettingsAgent.isRinging) {
            return;
        }
        String rollover = null;
        synchronized (Logger2.class) {
            if (!initialized || !enabled || logDir == null) {
                return;
            }
            String stamp;
            synchronized (timeFormat) {
                stamp = timeFormat.format(new Date());
            }
            String line = stamp + " " + "VVDIWEA".charAt(Math.max(0, Math.min(priority, 7) - 1)) + "/" + tag
                    + "(" + android.os.Process.myTid() + "): " + msg + "\n";
            try {
                File file = new File(logDir, platform ? PLT_LOG_FILE : UI_LOG_FILE);
                Writer writer = platform ? pltWriter : uiWriter;
                if (writer == null) {
                    writer = new FileWriter(file, true);
                    if (platform) pltWriter = writer; else uiWriter = writer;
                }
                writer.write(line);
                writer.flush();
                if (file.length() > MAX_FILE_SIZE) {
                    writer.close();
                    if (platform) pltWriter = null; else uiWriter = null;
                    File old = new File(logDir, platform ? PLT_LOG_FILE_OLD : UI_LOG_FILE_OLD);
                    old.delete();
                    if (file.renameTo(old)) {
                        rollover = platform ? "plt_log_rollover" : "ui_log_rollover";
                    }
                }
            } catch (IOException ex) {
                Log.e("Logger2", "log file not written: " + ex.getMessage());
            }
        }
        if (rollover != null && context != null) {
            Intent intent = new Intent(context, AutoLogPublisherIntentService.class);
            intent.setAction(rollover);
            // As for the engine's log: mode 2 publishes, every other mode archives.
            if (GlobalSettingsAgent.getInstance().getAutoLogPublisherMode() != 2) {
                intent.setType("Archive");
            }
            AutoLogPublisherIntentService.startLogPublish(context, intent);
        }
    }

    public static synchronized void closeWriters() {
        try {
            if (pltWriter != null) pltWriter.close();
            if (uiWriter != null) uiWriter.close();
        } catch (IOException ignored) {
            // the files are reopened on the next line
        }
        pltWriter = null;
        uiWriter = null;
    }
}
