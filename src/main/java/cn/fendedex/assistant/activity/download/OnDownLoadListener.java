/*
 * Callbacks sent to observers of a download, each identified by id.
 */
package cn.fendedex.assistant.activity.download;

public interface OnDownLoadListener {

    void onLoading(int id, long total, long current,long speed,boolean uiCallBack);

    void onSuccess(int id);

    void onFail(int id, String msg, int errorCode);
}
