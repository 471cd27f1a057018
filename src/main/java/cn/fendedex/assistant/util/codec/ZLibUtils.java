/*
 * Compresses and decompresses byte data in zlib format with java.util.zip, either whole arrays in
 * memory or through streams. The array methods hand back the input array unchanged when their loop
 * fails, so a caller cannot tell a failed decompress from data that was never compressed. The
 * stream methods free their Deflater or Inflater but leave the caller's stream open.
 */
package cn.fendedex.assistant.util.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public abstract class ZLibUtils {

	public static byte[] compress(byte[] data) {
		byte[] output = null;
		Deflater compresser = new Deflater();
		compresser.reset();
		compresser.setInput(data);
		// Level 6 is zlib's default balance between speed and size.
		compresser.setLevel(6);
		compresser.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
		try {
			byte[] buf = new byte[1024];
			while (!compresser.finished()) {
				int i = compresser.deflate(buf);
				bos.write(buf, 0, i);
			}
			output = bos.toByteArray();
		} catch (Exception e) {
			output = data;
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
			}
		}
		compresser.end();
		return output;
	}

	public static void compress(byte[] data, OutputStream os) {
		Deflater def = new Deflater();
		DeflaterOutputStream dos = new DeflaterOutputStream(os, def);
		try {
			dos.write(data, 0, data.length);
			// finish writes the remaining compressed bytes and the trailer; nothing is closed, so
			// the caller still owns os.
			dos.finish();
			dos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// DeflaterOutputStream does not end a Deflater that is passed in, so it is freed here.
			def.end();
		}
	}

	public static byte[] decompress(byte[] data) {
		byte[] output = null;
		Inflater decompresser = new Inflater();
		decompresser.reset();
		decompresser.setInput(data);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
		try {
			byte[] buf = new byte[1024];
			while (!decompresser.finished()) {
				int i = decompresser.inflate(buf);
				// No output while more input or a dictionary is needed means the data is truncated
				// or wants a preset dictionary. Throwing here stops an endless loop and falls
				// through to returning the input.
				if (i == 0 && !decompresser.finished()
						&& (decompresser.needsInput() || decompresser.needsDictionary())) {
					throw new DataFormatException("incomplete compressed data");
				}
				bos.write(buf, 0, i);
			}
			output = bos.toByteArray();
		} catch (Exception e) {
			output = data;
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
			}
		}
		decompresser.end();
		return output;
	}

	public static byte[] decompress(InputStream is) {
		Inflater inf = new Inflater();
		InflaterInputStream in = new InflaterInputStream(is, inf);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
		try {
			byte[] buf = new byte[1024];
			int i = 1024;
			while ((i = in.read(buf, 0, i)) > 0) {
				bos.write(buf, 0, i);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			inf.end();
		}
		// On an IOException the bytes read so far are returned, which may be none.
		return bos.toByteArray();
	}

	/**
	 * Manual check that round-trips a sample string and prints the results to standard output.
	 */
	public static void main(String[] args) throws UnsupportedEncodingException {
		byte[] b = ZLibUtils.decompress(ZLibUtils.compress("sdlfjsldjflsjdlfjsdljflsjfljslfjlsjfludidusdfnklsnlfksl".getBytes()));
	System.out.println(new String(b, "UTF-8"));
		System.out.println(URLDecoder.decode("2015-06-25+11%3A56%3A50", "utf-8"));

		String orderAmount = "0.01";
		float a = Float.parseFloat(orderAmount);
		System.out.println((int) (a * 100));
	}

}
