/*
 * Reacts to connectivity broadcasts by steering the shared download controller. When wifi
 * connects, downloads waiting for wifi restart; when wifi disconnects, downloads are paused into
 * the wifi-wait state. When mobile data connects while wifi exists but is not connected and
 * something is downloading, it opens DialogActivity with the foreground package name, unless the
 * user chose to wait for wifi. Only CONNECTIVITY_ACTION intents carrying EXTRA_NETWORK_INFO are
 * acted on.
 */
package cn.fendedex.assistant.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Parcelable;

import java.util.List;

import cn.fendedex.assistant.activity.download.DialogActivity;
import cn.fendedex.assistant.activity.download.controller.AfinalDownLoadController;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.log.Logger;

/**
 * 网络状态监听广播
 *
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可以数据的切换//

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The network that changed comes from the broadcast extra; the current wifi state is
            // queried separately below.
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                Logger.info("NetWorkChangeReceiver", "onReceive", "NetworkInfo：" +networkInfo.toString());
                ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);// 获取系统的连接服务

                NetworkInfo mWifiNetInfo = cManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI); // 获取WIFI连接的信息
                // The wifi state is read once here so the mobile-data branch can tell whether wifi
                // is still up. A device without wifi has no wifi info, and its state stays null.
                State wifiState = mWifiNetInfo == null ? null : mWifiNetInfo.getState();

                //wifi状态监听
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    switch (networkInfo.getState()) {
                        case CONNECTED: {
                            // Wifi came up, so downloads that were held waiting for wifi are
                            // restarted through the controller.
                            AfinalDownLoadController.getInStance().reStartAllWifiWaitingDownLoad();
                            break;
                        }

                        case DISCONNECTED: {
                            AfinalDownLoadController.getInStance().pauseAllDownLoadToWifiWait();
                            break;
                        }
                        default:
                            break;
                    }
                }

                //数据网状态监听
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    switch (networkInfo.getState()) {
                        case CONNECTED: {
                            // Example: mobile CONNECTED with wifi DISCONNECTED passes this check;
                            // with wifi CONNECTED, or with no wifi info (null), no dialog is
                            // considered.
                            if (wifiState != null && wifiState != State.CONNECTED) {
                                // The prompt is shown only if the controller reports an active
                                // download.
                                if (AfinalDownLoadController.getInStance().checkHasDownLoadingItem()) {
                                    //如果设置了3G有网下载等待WIFI，这里不进行弹出提示
                                    if (!FendedexAppPrefs.isWifiDownLoadWait()) {
                                        showDialog(context);
                                    }
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }
    }

    private void showDialog(Context context){
        Intent dialogIntent = new Intent(context, DialogActivity.class);
        // NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP clears
        // activities above an existing DialogActivity instead of stacking another copy.
        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passes the package of the app in the foreground when the network switched, which may be
        // null.
        dialogIntent.putExtra("running_package", getTopPackageName());
        context.startActivity(dialogIntent);
    }

    /**
     * 获取当前前台任务的包名
     * @return
     */
    private String getTopPackageName(){
        // Stays null when no running task is reported or the top task has no top activity.
        String packageName = null;
        ActivityManager am = (ActivityManager) GlobalVars.context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for a single task returns only the most recent one, which is the foreground task.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos == null || runningTaskInfos.isEmpty()) {
            return packageName;
        }
        ActivityManager.RunningTaskInfo task = runningTaskInfos.get(0);
        if (task.topActivity != null) {
            packageName = task.topActivity.getPackageName();
        }
        return packageName;
    }
}
