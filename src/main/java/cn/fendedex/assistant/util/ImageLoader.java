package cn.fendedex.assistant.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载(在后台线程调用)
 */
public class ImageLoader {

	/**
	 * 下载并解码图片
	 *
	 * @param timeout 连接和读取超时，秒
	 * @return 图片，失败返回null
	 */
	public static Bitmap getBitmap(String url, int timeout) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout * 1000);
			conn.setReadTimeout(timeout * 1000);
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			StreamUtil.close(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
