package cn.fendedex.m2;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import cn.fendedex.assistant.util.codec.ZLibUtils;

/**
 * fendedex 协议 M2 (二进制)
 * 数据包格式为
 * START_FLAG   2B  "M2"
 * CRC32        4B  原文的校验码(大端)
 * DATA         不定长, zlib压缩后的原文
 */
public final class M2 {

	public static byte[] M2Encode(byte[] src) {
		byte[] zipped = ZLibUtils.compress(src);
		byte[] out = new byte[6 + zipped.length];
		out[0] = 'M';
		out[1] = '2';
		putInt(out, 2, crc(src));
		System.arraycopy(zipped, 0, out, 6, zipped.length);
		return out;
	}

	/**
	 * @return 原文; 格式或校验码错误时返回null
	 */
	public static byte[] M2Decode(byte[] src) {
		if (src == null || src.length < 6 || src[0] != 'M' || src[1] != '2') {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream(src.length * 2);
		Inflater inflater = new Inflater();
		inflater.setInput(src, 6, src.length - 6);
		try {
			byte[] buf = new byte[1024];
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				// 数据不完整
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					return null;
				}
				bos.write(buf, 0, n);
			}
		} catch (DataFormatException e) {
			return null;
		} finally {
			inflater.end();
		}
		byte[] data = bos.toByteArray();
		return crc(data) == getInt(src, 2) ? data : null;
	}

	private static int crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		return (int) crc.getValue();
	}

	private static void putInt(byte[] b, int off, int v) {
		for (int i = 0; i < 4; i++) {
			b[off + i] = (byte) (v >>> (24 - 8 * i));
		}
	}

	private static int getInt(byte[] b, int off) {
		int v = 0;
		for (int i = 0; i < 4; i++) {
			v = (v << 8) | (b[off + i] & 0xFF);
		}
		return v;
	}
}
