package cn.fendedex.assistant.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.fendedex.assistant.util.log.Logger;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 把流写入文件，写完关闭流
	 *
	 * @param overwrite false时已存在的文件不覆盖(返回true)
	 */
	public static boolean copyFile(InputStream in, String path, boolean overwrite) {
		OutputStream out = null;
		try {
			File file = new File(path);
			if (file.exists() && !overwrite) {
				return true;
			}
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			return true;
		} catch (Exception e) {
			Logger.error("FileUtil", "copyFile", path, e);
			return false;
		} finally {
			StreamUtil.close(in);
			StreamUtil.close(out);
		}
	}

	public static boolean copyFile(byte[] data, String path, boolean overwrite) {
		return copyFile(new ByteArrayInputStream(data), path, overwrite);
	}

	public static boolean delete(String path) {
		return new File(path).delete();
	}

	/**
	 * 重命名(移动)文件，目标已存在时覆盖
	 */
	public static boolean rename(String from, String to) {
		File dest = new File(to);
		if (dest.exists()) {
			dest.delete();
		}
		return new File(from).renameTo(dest);
	}

	public static boolean fileIsExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 读取整个文件(UTF-8)，失败返回空串
	 */
	public static String readFile(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0) {
				bos.write(buf, 0, len);
			}
			return bos.toString("UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			StreamUtil.close(in);
		}
	}

	public static String saveBitmap(Bitmap bitmap, String fileName) {
		return saveBitmap(bitmap, fileName, 80);
	}

	/**
	 * 按JPEG压缩保存到压缩文件夹(Constants.COMPRESSION_PATH)
	 *
	 * @return 保存后的路径，失败返回null
	 */
	public static String saveBitmap(Bitmap bitmap, String fileName, int quality) {
		File dir = new File(Constants.COMPRESSION_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			return file.getAbsolutePath();
		} catch (Exception e) {
			Logger.error("FileUtil", "saveBitmap", fileName, e);
			return null;
		} finally {
			StreamUtil.close(out);
		}
	}

	/**
	 * 从相册选图返回的Intent中取图片的文件路径，取不到返回null
	 */
	public static String getMediaStoreImagePath(Context context, Intent data) {
		Uri uri = data.getData();
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
				null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
