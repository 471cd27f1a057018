package cn.fendedex.assistant.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class ValidateUtil {

	// 11位手机号，1开头，第二位3-9
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	// 6-16位，字母、数字或英文符号，不含空格和中文
	private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,16}$");

	public static boolean valiPhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static boolean valiPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}
}
