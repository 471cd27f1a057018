/*
 * Appends text lines to log files in a log folder on external storage, picking the folder and file
 * name from a LogType. Both write methods get the directory from getLogDirByLogType and create it
 * if absent. They take the file name from getLogNameByLogType, then seek to the end of the file
 * and append one line ending in CRLF. The root folder is created once when the class loads, and
 * type folders are created on demand. Both writers are synchronized on the class, so concurrent
 * calls append whole lines one at a time.
 */
package cn.fendedex.assistant.util.log;

import android.os.Environment;

import cn.fendedex.assistant.util.StreamUtil;
import cn.fendedex.assistant.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileLogger {
	private static final String LOG_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/assistant/log";

    static {
        File dir = new File(LOG_ROOT_DIR);
        if (!dir.exists())
            dir.mkdirs();
    }

    /**
     * Writes the message as given, with no timestamp; any IOException is printed and dropped.
     */
    public synchronized static void writePushMessageLog(String message, LogType type) {
        RandomAccessFile raFile = null;
        try {
            StringBuffer logInfo = new StringBuffer();
            String filePath = getLogDirByLogType(type);
            File dir = new File(filePath);
            if (!dir.exists())
                dir.mkdirs();
            String fileName = getLogNameByLogType(type);
            raFile = new RandomAccessFile(dir + "/" + fileName, "rw");

            logInfo.append(message + "\r\n");

            // Seeking to the current length makes the "rw" file append rather than overwrite from
            // offset zero.
            raFile.seek(raFile.length());
            // getBytes uses the platform default charset.
            raFile.write(logInfo.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(raFile);
        }
    }

    public synchronized static void writeLog(String message, LogType type) {
        RandomAccessFile raFile = null;
        try {
            StringBuffer logInfo = new StringBuffer();
            String filePath = getLogDirByLogType(type);
            File dir = new File(filePath);
            if (!dir.exists())
                dir.mkdirs();
            String fileName = getLogNameByLogType(type);
            raFile = new RandomAccessFile(dir + "/" + fileName, "rw");

            // Each line is a timestamp, a backtick separator, then the message.
            logInfo.append(StringUtil.getCurrentDateTimeString("yyyy-MM-dd kk:mm:ss.fff") + "`")
                    .append(message + "\r\n");

            raFile.seek(raFile.length());
            raFile.write(logInfo.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(raFile);
        }
    }

    /**
     * Both search-history types share the message folder, and their file names keep them apart.
     */
    public static String getLogDirByLogType(LogType logType) {
        if (logType == LogType.DEBUG)
            return LOG_ROOT_DIR + "/debug";
        else if (logType == LogType.SYSTEM)
            return LOG_ROOT_DIR + "/system";
        else if (logType == LogType.ERROR)
            return LOG_ROOT_DIR + "/error";
        else if (logType == LogType.STAT)
            return LOG_ROOT_DIR + "/stat";
        else if (logType == LogType.SHARE)
            return LOG_ROOT_DIR + "/share";
        else if (logType == LogType.SEARCH_HISTORY)
            return LOG_ROOT_DIR + "/message";
        else if (logType == LogType.SEARCH_SELL_HISTORY)
            return LOG_ROOT_DIR + "/message";
        else
            return null;
    }

    public static String getLogNameByLogType(LogType logType) {
        String timeStr = StringUtil.getCurrentDateTimeString("yyyyMMddkk");
        // ERROR and STAT use a longer time pattern that adds minutes, so a new file starts more
        // often than for the other timed types.
        if (logType == LogType.ERROR || logType == LogType.STAT)
            timeStr = StringUtil.getCurrentDateTimeString("yyyyMMddkkmm");

        switch (logType) {
            case DEBUG:
                return "debug_" + timeStr + ".log";
            case SYSTEM:
                return "system_" + timeStr + ".log";
            case ERROR:
                return "error_" + timeStr + ".log";
            case STAT:
                return "stat_" + timeStr + ".log";
            // Search history names carry no time, so each of these types writes to one growing
            // file.
            case SEARCH_HISTORY:
                return "search_history.log";
            case SEARCH_SELL_HISTORY:
                return "search_sell_history.log";
            default:
                return "unknown_" + timeStr + ".log";
        }
    }
}
