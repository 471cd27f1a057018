/*
 * Null-tolerant emptiness test and a whitespace trim; trim throws on null.
 */
package cn.fendedex.zeus.validatorsdk.util;

public final class StringUtil2 {
	public static boolean isEmpty(String str) {
		if (str == null) {
			return true;
		}
		return str.length() == 0;
	}
	
	public static String trim(String str) {
		return str.replaceAll("^\\s*|\\s*$", "");
	}
}
