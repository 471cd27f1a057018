package cn.fendedex.assistant.util.codec;

/**
 * fendedex 协议 M1
 * 编码: zlib 压缩 -> Base64 -> XDES 加密(结果为 Base64 文本)
 * 解码为其逆过程
 */
public final class M1 {
	/**
	 * 加解密密钥, 与 CookieUtil 的固定密钥相同
	 */
	private static final String KEY = "YOUR_XDES_KEY";

	/**
	 * 编码数据
	 * @param src 原文
	 * @return 编码后的数据
	 */
	public static byte[] encode(byte[] src) throws Exception {
		String zipped = new String(XBase64.encode(ZLibUtils.compress(src)));
		return XDES.encode(zipped, KEY).getBytes("UTF-8");
	}

	/**
	 * 解码数据
	 * @param src 编码后的数据
	 * @param stringBuffer 解码返回值
	 * @return 0: 解码成功
	 *         -1: src为null或为空
	 *         -2: 数据格式错误
	 */
	public static int decode(byte[] src, StringBuffer stringBuffer) {
		if (null == src || src.length == 0) {
			return -1;
		}
		try {
			byte[] zipped = XBase64.decode(XDES.decode(new String(src, "UTF-8"), KEY));
			stringBuffer.setLength(0);
			stringBuffer.append(new String(ZLibUtils.decompress(zipped), "UTF-8"));
		} catch (Exception e) {
			return -2;
		}
		return 0;
	}
}
