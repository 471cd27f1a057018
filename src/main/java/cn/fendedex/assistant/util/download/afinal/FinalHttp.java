package cn.fendedex.assistant.util.download.afinal;

import android.os.AsyncTask;

import java.io.File;

/**
 * 文件下载
 */
public class FinalHttp {

	/**
	 * @param isResume 是否断点续传
	 */
	public HttpHandler<File> download(String url, String target, boolean isResume, AjaxCallBack<File> callback) {
		HttpHandler<File> handler = new HttpHandler<File>(callback);
		handler.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, target, isResume);
		return handler;
	}
}
