/*
 * Tracks running HTTP downloads in a map keyed by id, and starts each one through its own
 * FinalHttp instance. Each time an id is added or removed, it refreshes the loading notification
 * with the number of tracked downloads.
 */
package cn.fendedex.assistant.activity.download.controller;

import cn.fendedex.assistant.util.download.DownLoadNotifcation;
import cn.fendedex.assistant.util.download.afinal.AjaxCallBack;
import cn.fendedex.assistant.util.download.afinal.FinalHttp;
import cn.fendedex.assistant.util.download.afinal.HttpHandler;
import cn.fendedex.assistant.util.log.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class AfinalDownLoadWrapper {

    /**
     * An id stays in the map until stopDownload or removeHttpHandlerById removes it.
     */
    private Map<Integer, HttpHandler> mDownLoadHandlerMap = new HashMap<>();

    /**
     * 开始下载
     */
    public HttpHandler download(int id, String urlString, String target, Boolean canResume, AjaxCallBack<File> callback) {
        // A duplicate id starts no new request and returns null.
        if (mDownLoadHandlerMap.containsKey(id)) {
            Logger.error("AfinalDownLoadWrapper", "download", "下载正在进行：" + id);
            return null;
        }
        FinalHttp fh = new FinalHttp();
        HttpHandler<File> handler = fh.download(urlString, target, canResume, callback);
        mDownLoadHandlerMap.put(id, handler);
        // The notification count is taken after the new handler is added.
        DownLoadNotifcation.showLoading(mDownLoadHandlerMap.size());
        return handler;
    }

    /**
     * 停止下载
     */
    public void stopDownload(int id) {
        HttpHandler httpHandler = getHttpHandlerById(id);
        if (httpHandler != null) {
            // An unknown id does nothing; a known one is stopped, cancelled, then removed so the
            // id can be used again.
            httpHandler.stop();
            httpHandler.cancel(true);
            removeHttpHandlerById(id);
        }
    }


    public int getDownLoadingCount() {
        return mDownLoadHandlerMap.size();
    }

    public HttpHandler getHttpHandlerById(int id) {
        return mDownLoadHandlerMap.get(id);
    }

    public void removeHttpHandlerById(int id) {
        mDownLoadHandlerMap.remove(id);
        // The notification is refreshed even when the id was not present.
        DownLoadNotifcation.showLoading(mDownLoadHandlerMap.size());
    }
}
