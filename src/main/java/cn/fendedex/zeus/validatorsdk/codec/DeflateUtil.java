/*
 * Compresses and decompresses byte arrays with the zlib-format streams of java.util.zip, copying
 * through a 1 KB buffer. Both methods return null for null or empty input and on any exception, so
 * a caller can't tell a failure from empty input.
 */
package cn.fendedex.zeus.validatorsdk.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public final class DeflateUtil {
	/**
	 * 压缩
	 */
	public static byte[] deflate(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		DeflaterOutputStream zos = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			zos = new DeflaterOutputStream(out);
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			int len = 0;
			byte[] buf = new byte[1024];
			while((len = in.read(buf)) > 0) {
				zos.write(buf, 0, len);
			}
			// 关闭后才会写出全部压缩数据
			try {
				// The stream is closed here, before toByteArray, because the last compressed block
				// is only written out on close; the second close in finally then does nothing
				// more.
				zos.close();
			}catch(Exception e) {}
			return out.toByteArray();
		} catch (Exception e) {
			System.err.println(e);
		} finally {
			if (zos != null) {
				try {
					zos.close();
				}catch(Exception e) {}
			}
		}
		return null;
	}
	
	/**
	 * 解压
	 */
	public static byte[] inflate(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		InflaterInputStream gzi = null;
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			gzi = new InflaterInputStream(in);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int len = 0;
			byte[] buf = new byte[1024];
			// read returns -1 at the end of the stream, which ends the loop; a malformed stream
			// throws, and the method returns null without reporting it.
			while((len = gzi.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			return out.toByteArray();
		}catch(Exception e) {
			
		}finally {
			if (gzi != null) {
				try {
					gzi.close();
				}catch(Exception e) {}
			}
		}
		return null;
	}
	
}
