package cn.fendedex.assistant.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存(ASimpleCache): 每个键一个文件，存在 cacheDir/ACache 下。
 * 每个值以 "创建时间(13位)-保存秒数 " 开头，过期后读取时删除并返回null。
 */
public class ACache {
	private static final char SEPARATOR = ' ';
	private static final Map<String, ACache> mInstanceMap = new HashMap<String, ACache>();

	private final File cacheDir;

	public static ACache get(Context ctx) {
		File f = new File(ctx.getCacheDir(), "ACache");
		synchronized (mInstanceMap) {
			ACache cache = mInstanceMap.get(f.getAbsolutePath());
			if (cache == null) {
				cache = new ACache(f);
				mInstanceMap.put(f.getAbsolutePath(), cache);
			}
			return cache;
		}
	}

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	private File newFile(String key) {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return new File(cacheDir, key.hashCode() + "");
	}

	public void put(String key, String value, int saveTime) {
		put(key, value.getBytes(), saveTime);
	}

	public String getAsString(String key) {
		byte[] data = getAsBinary(key);
		return data == null ? null : new String(data);
	}

	public void put(String key, Serializable value, int saveTime) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(value);
			oos.close();
			put(key, baos.toByteArray(), saveTime);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Object getAsObject(String key) {
		byte[] data = getAsBinary(key);
		if (data == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
			try {
				return ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void put(String key, byte[] value, int saveTime) {
		byte[] head = (String.format("%013d", System.currentTimeMillis()) + "-" + saveTime + SEPARATOR).getBytes();
		byte[] data = new byte[head.length + value.length];
		System.arraycopy(head, 0, data, 0, head.length);
		System.arraycopy(value, 0, data, head.length, value.length);
		put(key, data);
	}

	private synchronized void put(String key, byte[] value) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(newFile(key));
			out.write(value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(out);
		}
	}

	/**
	 * 读取缓存，过期的删除并返回null
	 */
	private synchronized byte[] getAsBinary(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0, n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			int sep = 14;
			while (sep < data.length && data[sep] != SEPARATOR) {
				sep++;
			}
			String[] head = new String(data, 0, sep).split("-");
			long expire = Long.parseLong(head[0]) + Long.parseLong(head[1]) * 1000;
			if (System.currentTimeMillis() > expire || sep == data.length) {
				StreamUtil.close(in);
				in = null;
				file.delete();
				return null;
			}
			byte[] value = new byte[data.length - sep - 1];
			System.arraycopy(data, sep + 1, value, 0, value.length);
			return value;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			StreamUtil.close(in);
		}
	}
}
