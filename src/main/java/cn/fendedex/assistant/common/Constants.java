package cn.fendedex.assistant.common;

/**
 * 公共常量
 */
public class Constants {
	// 缓存一天，秒
	public static final int CACHE_TIME_DAY = 60 * 60 * 24;
}
