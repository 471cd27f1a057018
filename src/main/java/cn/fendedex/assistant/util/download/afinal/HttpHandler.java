package cn.fendedex.assistant.util.download.afinal;

import android.os.AsyncTask;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一个下载任务: 在后台线程把url保存到target，断点续传时从已下载的长度继续
 */
public class HttpHandler<T> extends AsyncTask<Object, Object, Object> implements EntityCallBack {
	private static final int UPDATE_LOADING = 1;
	private static final int UPDATE_FAILURE = 2;
	private static final int UPDATE_SUCCESS = 3;

	private final AjaxCallBack<T> callback;
	private final FileEntityHandler fileEntityHandler = new FileEntityHandler();

	public HttpHandler(AjaxCallBack<T> callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		if (callback != null) {
			callback.onStart();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		String url = (String) params[0];
		String target = (String) params[1];
		boolean isResume = (Boolean) params[2];
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			File file = new File(target);
			if (isResume && file.exists() && file.length() > 0) {
				conn.setRequestProperty("RANGE", "bytes=" + file.length() + "-");
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				publishProgress(UPDATE_FAILURE, null, code, conn.getResponseMessage());
				return null;
			}
			// 服务器不支持续传时重新下载
			Object result = fileEntityHandler.handleEntity(conn, this, target,
					isResume && code == HttpURLConnection.HTTP_PARTIAL);
			publishProgress(UPDATE_SUCCESS, result);
		} catch (UserStopException e) {
			publishProgress(UPDATE_FAILURE, e, 0, "user stop");
		} catch (Exception e) {
			publishProgress(UPDATE_FAILURE, e, 0, e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onProgressUpdate(Object... values) {
		if (callback == null) {
			return;
		}
		switch ((Integer) values[0]) {
			case UPDATE_LOADING:
				callback.onLoading((Long) values[1], (Long) values[2]);
				break;
			case UPDATE_FAILURE:
				callback.onFailure((Throwable) values[1], (Integer) values[2], (String) values[3]);
				break;
			case UPDATE_SUCCESS:
				callback.onSuccess((T) values[1]);
				break;
		}
	}

	@Override
	public void callBack(long totalLength, long currentLength, boolean done) {
		publishProgress(UPDATE_LOADING, totalLength, currentLength);
	}

	/**
	 * 停止下载，已下载部分保留，回调onFailure(errorNo为0)
	 */
	public void stop() {
		fileEntityHandler.setStop(true);
	}
}
