package cn.fendedex.assistant.util;

import java.io.Closeable;

/**
 * 流工具
 */
public class StreamUtil {

	/**
	 * 关闭流，忽略null和关闭时的异常
	 */
	public static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}
