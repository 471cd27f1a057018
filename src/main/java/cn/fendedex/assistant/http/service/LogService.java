/*
 * Sends banner click statistics. uploadBannerClickLog fills a BannerClickLogParam with the stored
 * uid and the given tag, title and URL, then queues it under UPLOAD_BANNER_CLICK_LOG. onConnection
 * routes that id to asyncUploadBannerClickLog, which posts the param as activities.banner_stat and
 * yields whether validateMessage accepted the reply.
 */
package cn.fendedex.assistant.http.service;

import cn.fendedex.assistant.http.base.BaseService;
import cn.fendedex.assistant.http.base.RequestParam;
import cn.fendedex.assistant.http.base.net.HttpWorker;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.param.client.BannerClickLogParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class LogService extends BaseService {



    public static final int UPLOAD_BANNER_CLICK_LOG = 9920;

    public LogService(OnTaskResultListener listener) {
        super(listener);
    }

    /**
     * 上传广告位点击记录
     */
    public void uploadBannerClickLog(String tag,String title, String click_url) {
        BannerClickLogParam param = new BannerClickLogParam();
        param.uid = FendedexAppPrefs.getUid();
        param.title = title;
        param.click_url = click_url;
        param.tag = tag;
        tasks.put(UPLOAD_BANNER_CLICK_LOG, taskHandler.asyncTask(UPLOAD_BANNER_CLICK_LOG, param));
    }

    @Override
    public Object onConnection(int taskid, Object... param) throws Exception {
        Object result = null;
        // There is no default branch: any other id leaves the result null.
        switch (taskid) {
            case UPLOAD_BANNER_CLICK_LOG:
                result = asyncUploadBannerClickLog((BannerClickLogParam)param[0]);
                break;
        }
        return result;
    }

    /**
     * The result is exactly validateMessage's verdict, boxed to Boolean by onConnection. Nothing
     * from the reply body is read, and a network or serialization error propagates as an
     * exception.
     */
    private boolean asyncUploadBannerClickLog(BannerClickLogParam param) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        String strTask = gson.toJson(new RequestParam("activities.banner_stat", param));
        String json = HttpWorker.doPost(strTask);
        boolean isOk = validateMessage(json);
        if (isOk){
            return true;
        }else{
            return false;
        }
    }
}
