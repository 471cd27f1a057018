package cn.fendedex.assistant.util.download.afinal;

/**
 * 下载回调，都在主线程调用
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	/**
	 * @param count   文件总长度
	 * @param current 已下载长度
	 */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/**
	 * @param errorNo HTTP状态码；用户停止或网络异常时为0
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
