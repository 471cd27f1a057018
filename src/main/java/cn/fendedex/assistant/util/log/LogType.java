/*
 * Categories that FileLogger maps to log folders and file names.
 */
package cn.fendedex.assistant.util.log;

public enum LogType {
    DEBUG, SYSTEM, ERROR, STAT, SHARE, SEARCH_HISTORY, SEARCH_SELL_HISTORY
}
