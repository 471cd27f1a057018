package cn.fendedex.assistant.util.codec;

import java.io.ByteArrayOutputStream;

/**
 * XDES 使用的 Base64 编解码
 * 解码时跳过字母表以外的字符(空格、换行、标点等), 遇到 '=' 结束
 */
public class XBase64 {
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	private static final char[] ALPHABET = CHARS.toCharArray();

	public static char[] encode(byte[] data) {
		char[] out = new char[(data.length + 2) / 3 * 4];
		for (int i = 0, o = 0; i < data.length; i += 3, o += 4) {
			int n = (data[i] & 0xFF) << 16;
			if (i + 1 < data.length) n |= (data[i + 1] & 0xFF) << 8;
			if (i + 2 < data.length) n |= data[i + 2] & 0xFF;
			out[o] = ALPHABET[(n >> 18) & 0x3F];
			out[o + 1] = ALPHABET[(n >> 12) & 0x3F];
			out[o + 2] = i + 1 < data.length ? ALPHABET[(n >> 6) & 0x3F] : '=';
			out[o + 3] = i + 2 < data.length ? ALPHABET[n & 0x3F] : '=';
		}
		return out;
	}

	public static byte[] decode(String data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length() * 3 / 4);
		int buf = 0, bits = 0;
		for (int i = 0; i < data.length(); i++) {
			char c = data.charAt(i);
			if (c == '=') break;
			int v = CHARS.indexOf(c);
			if (v < 0) continue;
			buf = (buf << 6) | v;
			bits += 6;
			if (bits >= 8) {
				bits -= 8;
				out.write((buf >> bits) & 0xFF);
			}
		}
		return out.toByteArray();
	}
}
