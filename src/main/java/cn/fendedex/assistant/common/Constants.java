package cn.fendedex.assistant.common;

public class Constants {
    /**
     * 一天的缓存时间，单位秒（ACache.put的saveTime）
     */
    public static final int CACHE_TIME_DAY = 60 * 60 * 24;
}
