package cn.fendedex.assistant.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证码短信和商品图片地址
 */
public class FendedexUtil {

	// 短信中第一段独立的4到6位数字
	private static final Pattern VCODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");
	// 小图: OSS图片处理缩放到宽200
	private static final String SMALL_IMAGE_STYLE = "x-oss-process=image/resize,w_200";

	/**
	 * 从短信内容中取验证码，没有时返回空串
	 */
	public static String getVcodeFromSms(String content) {
		if (content == null) {
			return "";
		}
		Matcher m = VCODE.matcher(content);
		return m.find() ? m.group() : "";
	}

	/**
	 * 原图地址: 相对路径加上图片服务器地址
	 */
	public static String getLargeImageURL(String img) {
		if (img == null || img.startsWith("http://") || img.startsWith("https://")) {
			return img;
		}
		String server = FendedexAppPrefs.getImageServerUrl();
		if (server.endsWith("/") && img.startsWith("/")) {
			img = img.substring(1);
		} else if (!server.isEmpty() && !server.endsWith("/") && !img.startsWith("/")) {
			server += "/";
		}
		return server + img;
	}

	/**
	 * 缩略图地址
	 */
	public static String getSmallImageURL(String img) {
		String url = getLargeImageURL(img);
		if (url == null) {
			return null;
		}
		return url + (url.contains("?") ? "&" : "?") + SMALL_IMAGE_STYLE;
	}
}
