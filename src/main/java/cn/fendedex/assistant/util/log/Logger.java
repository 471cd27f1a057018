/*
 * Sends tagged messages to the Android system log, filtered by a process-wide minimum level held
 * in a static field. Each level method checks that level and then calls log. log builds a
 * key1`key2`value line, adds the stack trace of any exception, and splits the line into
 * 2000-character chunks. sendSystemLog logs each chunk with the Log method for the level.
 * printJson separately pretty-prints JSON text at debug priority, one log call per line, between
 * top and bottom borders.
 */
package cn.fendedex.assistant.util.log;

import android.util.Log;

import cn.fendedex.assistant.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Logger {

	private static final String CLASS_NAME = "Logger";

	/**
	 * Process-wide threshold; DEBUG until setLogLevel changes it.
	 */
	private static LogLevel logLevel = LogLevel.DEBUG;

	public static void setLogLevel(LogLevel logLevel) {
		Logger.logLevel = logLevel;
	}

	/**
	 * Matches the number against each LogLevel value; an unknown number leaves the current level
	 * unchanged.
	 */
	public static void setLogLevel(int logLevel) {
		for (LogLevel level : LogLevel.values()) {
			if (level.value() == logLevel) {
				Logger.logLevel = level;
				return;
			}
		}
	}

	public static void debug(String key1, String key2, String value) {
		debug(key1, key2, value, null);
	}

	public static void debug(String key1, String key2, String value,
			Exception exception) {
		// Drops the message when the configured level's value is above DEBUG's; the other level
		// methods apply the same test with their own level.
		if (Logger.logLevel.value() > LogLevel.DEBUG.value())
			return;
		log(LogLevel.DEBUG, key1, key2, value, exception);
	}

	public static void info(String key1, String key2, String value) {
		info(key1, key2, value, null);
	}

	public static void info(String key1, String key2, String value,
			Exception exception) {
		if (Logger.logLevel.value() > LogLevel.INFO.value())
			return;
		log(LogLevel.INFO, key1, key2, value, exception);
	}

	public static void warn(String key1, String key2, String value) {
		warn(key1, key2, value, null);
	}

	public static void warn(String key1, String key2, String value,
			Exception exception) {
		if (Logger.logLevel.value() > LogLevel.WARN.value())
			return;
		log(LogLevel.WARN, key1, key2, value, exception);
	}

	public static void error(String key1, String key2, String value) {
		error(key1, key2, value, null);
	}

	public static void error(String key1, String key2, String value,
			Exception exception) {
		if (Logger.logLevel.value() > LogLevel.ERROR.value())
			return;
		log(LogLevel.ERROR, key1, key2, value, exception);
	}

	public static void fatal(String key1, String key2, String value) {
		fatal(key1, key2, value, null);
	}

	public static void fatal(String key1, String key2, String value,
			Exception exception) {
		if (Logger.logLevel.value() > LogLevel.FATAL.value())
			return;
		log(LogLevel.FATAL, key1, key2, value, exception);
	}

	private static void log(LogLevel logLevel, String key1, String key2,
			String value, Exception exception) {
		// The trace goes on a new line after a non-empty value, or replaces a null or empty value.
		if (exception != null) {
			if (!StringUtil.isNullOrEmpty(value))
				value += "\n" + getStackTrace(exception);
			else
				value = getStackTrace(exception);
		}

		// Null keys become empty strings so the format does not print "null" for them; a null
		// value still prints as null.
		key1 = key1 == null ? "" : key1;
		key2 = key2 == null ? "" : key2;
		String content = String.format("%s`%s`%s", key1, key2, value);
		// split long messages into chunks the system log can hold
		int maxLogSize = 2000;
		int length = content.length();
		// For 4500 characters the loop emits [0,2000), [2000,4000) and [4000,4500), the last cut
		// short by the length check. Each chunk is trimmed, so whitespace at chunk edges is lost.
		for (int i = 0; i < length; i += maxLogSize) {
			int end = i + maxLogSize;
			String logString;
			if (length <= end)
				logString = content.substring(i);
			else
				logString = content.substring(i, end);
			sendSystemLog(logLevel, logString.trim());
		}
	}

	/**
	 * FATAL has no separate priority here and goes through Log.e like ERROR.
	 */
	private static void sendSystemLog(LogLevel logLevel, String value) {
		if (logLevel == LogLevel.DEBUG) {
			Log.d(CLASS_NAME, value);
		} else if (logLevel == LogLevel.INFO) {
			Log.i(CLASS_NAME, value);
		} else if (logLevel == LogLevel.WARN) {
			Log.w(CLASS_NAME, value);
		} else if (logLevel == LogLevel.ERROR) {
			Log.e(CLASS_NAME, value);
		} else if (logLevel == LogLevel.FATAL) {
			Log.e(CLASS_NAME, value);
		}
	}

	/**
	 * Prints the trace, including causes, into an in-memory buffer and returns it as text.
	 */
	private static String getStackTrace(Exception exception) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		PrintStream printStream = new PrintStream(outputStream);
		exception.printStackTrace(printStream);
		return outputStream.toString();
	}

	public static void printJson(String headString, String msg) {
		printJson("JsonLogger", headString, msg);
	}

	/**
	 * Text starting with { or [ is parsed and re-indented by two spaces; other text, or text that
	 * fails to parse, is printed as given. msg must not be null, since startsWith is called on it.
	 */
	public static void printJson(String tag, String headString, String msg) {
		String message;
		try {
			if (msg.startsWith("{")) {
				JSONObject jsonObject = new JSONObject(msg);
				message = jsonObject.toString(2);
			} else if (msg.startsWith("[")) {
				JSONArray jsonArray = new JSONArray(msg);
				message = jsonArray.toString(2);
			} else {
				message = msg;
			}
		} catch (JSONException e) {
			message = msg;
		}
		printLine(tag, true);
		// The header becomes the first framed line, and splitting on newlines gives each line its
		// own log entry.
		message = headString + "\n" + message;
		String[] lines = message.split("\n");
		for (String line : lines) {
			// Each line gets a border prefix, and escaped slashes "\/" from the JSON output become
			// "/".
			Log.d(tag, "\u2551 " + line.replace("\\/", "/"));
		}
		printLine(tag, false);
	}

	private static final String TOP_BORDER = "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550";
	private static final String BOTTOM_BORDER = "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550";

	private static void printLine(String tag, boolean isTop) {
		if (isTop) {
			Log.d(tag, TOP_BORDER);
		} else {
			Log.d(tag, BOTTOM_BORDER);
		}
	}

}
