package cn.fendedex.assistant.util.download.afinal;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

public class FileEntityHandler {

	private boolean mStop = false;

	public boolean isStop() {
		return mStop;
	}

	public void setStop(boolean stop) {
		this.mStop = stop;
	}

	public Object handleEntity(HttpURLConnection conn, EntityCallBack callBack,
			String savePath, boolean isresume) throws IOException,
			UserStopException {
		if (TextUtils.isEmpty(savePath) || savePath.trim().length() == 0)
			return null;
		File file = new File(savePath);
		if (!file.exists())
			file.createNewFile();

		// Stop is checked between each setup step, so a stop during setup skips the network read.
		if (mStop)
			throw new UserStopException();

		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		long current = 0;
		try {
		if (isresume) {
			// resume: continue after the bytes already on disk
			current = file.length();
			fos = new FileOutputStream(savePath, true);
		} else {
			fos = new FileOutputStream(savePath);
		}

		if (mStop)
			throw new UserStopException();

		bis = new BufferedInputStream(
				conn.getInputStream());

		// Content length counts only the bytes still to come, so on resume the bytes already on
		// disk are added: 300 on disk plus 700 sent gives 1000. An unknown length (-1) sets total
		// to -1 and the body is read until the stream ends.
		int length = conn.getContentLength();
		long total = length < 0 ? -1 : current + length;
		if(length >= 0 && current >= total)
			return file;

		if (mStop)
			throw new UserStopException();
		byte[] buff = new byte[1024];
		int len = 0;
		while (!mStop && (total < 0 || current < total)
				&& ((len = bis.read(buff, 0, buff.length)) > 0)) {
			current += len;
			fos.write(buff, 0, len);
			callBack.callBack(total, current, false);
		}
		callBack.callBack(total, current, true);
		// Only a stop before the full length throws. A stream that ends early still returns the
		// file.
		if ((total < 0 || current < total) && mStop) {
			throw new UserStopException();
		}
		return file;
		} finally {
			try {
				if (bis != null)
					bis.close();
			} finally {
				if (fos != null)
					fos.close();
			}
		}
	}
}
