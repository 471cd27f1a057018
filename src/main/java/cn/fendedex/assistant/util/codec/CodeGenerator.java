package cn.fendedex.assistant.util.codec;

/**
 * 由用户ID生成邀请码: 32进制，字母表去掉易混淆的0、1、I、O，不足6位左补'2'(即0)
 */
public class CodeGenerator {
	private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int CODE_LENGTH = 6;

	public static String toSerialCode(long id) {
		StringBuilder sb = new StringBuilder();
		do {
			sb.insert(0, CHARS[(int) (id % CHARS.length)]);
			id /= CHARS.length;
		} while (id > 0);
		while (sb.length() < CODE_LENGTH) {
			sb.insert(0, CHARS[0]);
		}
		return sb.toString();
	}
}
