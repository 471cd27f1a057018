/*
 * Keeps the app-wide list of downloads, each a DownLoadBean stored through DownLoadDao, and moves
 * each one through the numeric states 1 to 7. Starting a download marks it ready (6) and hands a
 * callback to the inherited download method. That callback moves the bean to loading, success or a
 * failure state, writes it to the database, then notifies every registered listener. The wifi
 * helpers pick beans by state to pause them into state 7 or restart them.
 */
package cn.fendedex.assistant.activity.download.controller;

import android.app.DownloadManager;

import cn.fendedex.assistant.activity.download.OnDownLoadListener;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.database.DownLoadDao;
import cn.fendedex.assistant.entity.download.DownLoadBean;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;
import cn.fendedex.assistant.util.download.DownLoadNotifcation;
import cn.fendedex.assistant.util.download.SpeedCalculatorTool;
import cn.fendedex.assistant.util.download.afinal.AjaxCallBack;
import cn.fendedex.assistant.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AfinalDownLoadController extends AfinalDownLoadWrapper {

    private final static String CLASS_NAME = "AfinalDownLoadController";
    /**
     * Replaced by the DAO's list in the constructor, so the database contents are loaded once,
     * when the singleton is first built.
     */
    private List<DownLoadBean> mDownLoadList = new ArrayList<>();
    private List<OnDownLoadListener> callbacks = new ArrayList<>();
    /**
     * Volatile so the double-checked lazy creation below never hands out a partly built instance.
     */
    private static volatile AfinalDownLoadController mInStance;

    private AfinalDownLoadController() {
        mDownLoadList = DownLoadDao.getDownLoadList();
    }

    public static AfinalDownLoadController getInStance() {
        if (mInStance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each building an instance.
            synchronized (DownloadManager.class) {
                if (mInStance == null) {
                    mInStance = new AfinalDownLoadController();
                }
            }
        }
        return mInStance;
    }


    public List<DownLoadBean> getAllDownloadList() {
        return mDownLoadList;
    }

    public void addDownLoad(DownLoadBean bean) {
        // State 1 is saved first so the bean has a stored row; startOneDownLoad then sets state 6,
        // and the update below stores that.
        bean.setState(1);
        bean.save();
        mDownLoadList.add(bean);
        startOneDownLoad(bean);
        DownLoadDao.updateDownLoadItem(bean);
    }

    public void addDownLoadInWifiWaiting(DownLoadBean bean) {
        // Which branch runs depends on DownLoadBean's equals. A new bean is saved and queued in
        // state 7 but not started here.
        if (mDownLoadList.contains(bean)) {
            bean.setState(7);
            DownLoadDao.updateDownLoadItem(bean);
        } else {
            bean.setState(7);
            bean.save();
            mDownLoadList.add(bean);
        }
    }

    public void setCallBack(OnDownLoadListener listener) {
        if (!callbacks.contains(listener)) callbacks.add(listener);
    }

    public void removeCallback(OnDownLoadListener listener) {
        callbacks.remove(listener);
    }

    public void resumeDownLoad() {
        // A null context is treated like no wifi: active downloads are switched to waiting instead
        // of started.
        if (GlobalVars.context != null && APNUtil.isWifiNetworkAvailable(GlobalVars.context)) {  //wifi 下恢复未完成的下载
            for (DownLoadBean bean : mDownLoadList) {
                if (bean.getState() == 3 || bean.getState() == 6 || bean.getState() == 7) {
                    startOneDownLoad(bean);
                }
            }
        } else {      //非wifi 下载转化为等待wifi
            for (DownLoadBean bean : mDownLoadList) {
                // Beans already in state 7 are left alone; only loading (3) and ready (6) beans
                // are converted.
                if (bean.getState() == 3 || bean.getState() == 6) {
                    bean.setState(7);
                    DownLoadDao.updateDownLoadItem(bean);
                }
            }
        }
    }

    public void startOneDownLoad(final DownLoadBean bean) {
        startOneDownLoad(bean, true);
    }

    public void startOneDownLoad(final DownLoadBean bean, boolean canResume) {
        Logger.info(CLASS_NAME, "startOneDownLoad", "redy: " + bean.getTitle() + "-" + bean.getId());
        // State 6 is set before download is called, even if the wrapper declines because this id
        // is already in progress.
        bean.setState(6);   //redy
        String urlStr = bean.getFileUrl();
        String filename = bean.getTitle();
        // The target file is named after the title, so two beans with the same title write to the
        // same path.
        String target = DownLoadFileUtils.getStorageDownLoadPath() + "/" + filename;
        final SpeedCalculatorTool timer = new SpeedCalculatorTool();
        // The speed timer starts from the bytes already stored for this bean.
        timer.setFirstSize(bean.getCurSize());
        download(bean.getId(), urlStr, target, canResume, new AjaxCallBack<File>() {
            @Override
            public void onLoading(long malSize, long nowSize) {
                super.onLoading(malSize, nowSize);
                bean.setState(3); //loading
                bean.setTotSize(malSize);
                bean.setCurSize(nowSize);
                // State and sizes change on every chunk, but progress, speed, the database write
                // and listener calls run only when the timer says enough time has passed. Progress
                // example: nowSize 512 of malSize 2048 gives 0.25 × 100 = 25; the double cast
                // keeps the division from truncating to 0.
                if (timer.isTimeUp()) {
                    timer.setLastSize(nowSize);
                    bean.setProgress((int) (((double) nowSize / malSize) * 100));
                    bean.setSpeed(timer.getSpeed());
                    DownLoadDao.updateDownLoadItem(bean);  //progress
                    for (OnDownLoadListener listener : callbacks) {
                        listener.onLoading(bean.getId(), bean.getTotSize(), bean.getCurSize(), bean.getSpeed(), true);  //确保数据库中存了 再 回调
                    }
                }
            }

            @Override
            public void onSuccess(File t) {
                super.onSuccess(t);
                Logger.info(CLASS_NAME, "onSuccess", "success: " + bean.getTitle() + "-" + bean.getId());
                // A success is ignored unless the bean is still loading, e.g. after pauseDownLoad
                // has set state 2.
                if (bean.getState() != 3) return;   //如果不是下载中 说明已经被停止
                bean.setState(4); //sucess
                bean.setSpeed(0);
                // Progress is reset to 0 here; the adapter draws state 4 at 100 regardless.
                bean.setProgress(0);
                DownLoadDao.updateDownLoadItem(bean);
                for (OnDownLoadListener listener : callbacks) {
                    listener.onSuccess(bean.getId());
                }
                // Removing the handler frees the id for a later download call and lowers the
                // notification count.
                removeHttpHandlerById(bean.getId());
                DownLoadNotifcation.showDownLoadSuccessNotifcation(bean.getTitle());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Logger.info(CLASS_NAME, "onFailure", "failure: " + bean.getTitle() + "-" + bean.getId() + " errorCode:" + errorNo);
                super.onFailure(t, errorNo, strMsg);
                // The state is captured before it is overwritten, because error 0 is resolved by
                // what the bean was doing.
                int state = bean.getState();
                bean.setState(5);
                removeHttpHandlerById(bean.getId());
                // 416 maps to failed (5); 0 maps to paused (2) if the bean was loading, otherwise
                // idle (1); 408 maps to wifi waiting (7); any other code keeps the 5 set above.
                // Example: error 0 while still in state 6 gives state 1.
                if (errorNo == 416) {
                    bean.setState(5); //fail
                } else if (errorNo == 0) {
                    if (state == 3) {
                        bean.setState(2);//pause
                    } else {
                        bean.setState(1);
                    }
                } else if (errorNo == 408) { //wait for wifi
                    bean.setState(7);
                }
                bean.setSpeed(0);
                DownLoadDao.updateDownLoadItem(bean);
                // Listeners are called only after the new state is written to the database.
                for (OnDownLoadListener listener : callbacks) {
                    listener.onFail(bean.getId(), strMsg, errorNo);
                }
            }
        });
    }

    public void pauseDownLoad(DownLoadBean bean) {
        Logger.info(CLASS_NAME, "pauseDownload", "stop: " + bean.getTitle() + "-" + bean.getId());
        // State 2 is set before the request is stopped.
        bean.setState(2);
        stopDownload(bean.getId());
        DownLoadDao.updateDownLoadItem(bean);
    }

    public void continueDownLoad(DownLoadBean bean) {
        // Stopping first is needed because the wrapper refuses to start an id that is still in its
        // handler map.
        stopDownload(bean.getId());
        startOneDownLoad(bean);
        // Stores the state 6 that startOneDownLoad just set.
        DownLoadDao.updateDownLoadItem(bean);
    }


    public void removeDownLoad(DownLoadBean bean) {
        stopDownload(bean.getId());
        mDownLoadList.remove(bean);
        DownLoadDao.removeDownLoadItemById(bean.getId());
    }

    public Boolean checkHasDownLoadingItem() {
        for (DownLoadBean bean : mDownLoadList) {
            // Ready, loading and wifi-waiting beans all count as unfinished.
            if (bean.getState() == 6 || bean.getState() == 3 || bean.getState() == 7) {
                return true;
            }
        }
        return false;
    }

    public void pauseAllDownLoadToWifiWait() {
        for (DownLoadBean bean : mDownLoadList) {
            if (bean.getState() == 6 || bean.getState() == 3) {
                // pauseDownLoad stores state 2; it is then overwritten with 7 and stored again.
                pauseDownLoad(bean);
                bean.setState(7);
                DownLoadDao.updateDownLoadItem(bean);
            }
        }
    }

    public void reStartAllWifiWaitingDownLoad() {
        for (DownLoadBean bean : mDownLoadList) {
            if (bean.getState() == 7) {
                // Each waiting bean is stopped, restarted and stored through continueDownLoad.
                continueDownLoad(bean);
            }
        }
    }
}
