package cn.fendedex.assistant.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import cn.fendedex.assistant.R;

/**
 * 字符串工具
 */
public class StringUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * null、空串或只有空白字符
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * null或空串(空白字符不算空)
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 金额显示: 最多两位小数，去掉末尾的0和小数点，如 12.50 → "12.5"，12.0 → "12"
	 */
	public static String getDoubleWithoutPointZero(double value) {
		DecimalFormat df = new DecimalFormat("0.##");
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(value);
	}

	/**
	 * 半角转全角，使TextView中英文、数字和汉字一样宽，换行整齐
	 */
	public static String halfToFull(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > 32 && c[i] < 127) {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 转全角(SBC)，同halfToFull
	 */
	public static String ToSBC(String input) {
		return halfToFull(input);
	}

	/**
	 * 按分隔符(非正则)拆分，保留空段: split("a,,b", ",") → ["a", "", "b"]
	 */
	public static String[] split(String str, String separator) {
		List<String> list = new ArrayList<String>();
		int start = 0, idx;
		while ((idx = str.indexOf(separator, start)) >= 0) {
			list.add(str.substring(start, idx));
			start = idx + separator.length();
		}
		list.add(str.substring(start));
		return list.toArray(new String[list.size()]);
	}

	public static String substring(String str, int beginIndex, int endIndex) {
		if (str == null) {
			return null;
		}
		return str.substring(beginIndex, endIndex);
	}

	public static boolean contains(String str, String searchStr) {
		return str != null && searchStr != null && str.contains(searchStr);
	}

	/**
	 * 复制到剪贴板并提示
	 */
	public static void copyText(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
		Toast.makeText(context, R.string.copy_success, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 当天日期，如 20161213
	 */
	public static String getCurrentDay() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/**
	 * 当前时间，格式同DateFormatter.format(支持毫秒f)
	 */
	public static String getCurrentDateTimeString(String format) {
		return DateFormatter.format(format, new Date()).toString();
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" → "yyyy年MM月dd日"，无法解析时原样返回
	 */
	public static String getNianYueRi(String time) {
		Date date = isEmpty(time) ? null : DateFormatter.getDateFromStr(time);
		if (date == null) {
			return time;
		}
		return new SimpleDateFormat("yyyy年MM月dd日").format(date);
	}

	public static boolean isEmailString(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}
}
