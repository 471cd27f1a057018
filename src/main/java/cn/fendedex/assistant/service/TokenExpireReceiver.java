/*
 * Reacts to the token-expired action by ending any valid QQ SDK session, clearing stored user info
 * and opening LoginActivity in a new task, with the top running task's package name passed as
 * running_package.
 */
package cn.fendedex.assistant.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.login.LoginActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.log.Logger;

import com.tencent.tauth.Tencent;

import java.util.List;

public class TokenExpireReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Logged for every delivered action, before the action is checked.
        Logger.error("TokenExpireReceiver", "onReceive", "登录态失效");
        final String action = intent.getAction();
        if ("cn.fendedex.assistant.action.TOKEN_EXPIRED".equals(action)) {
            // Both the QQ session and the stored user info are cleared before the login screen
            // starts.
            qqLogout();
            FendedexAppPrefs.emptyUserInfo();
            //跳转到登录页面
            Intent intent1 = new Intent(context, LoginActivity.class);
            // NEW_TASK is needed because the activity is started from a receiver context, not from
            // an activity.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // May be null when no running task is reported.
            intent1.putExtra("running_package", getTopPackageName());

            context.startActivity(intent1);
        }
    }

    /**
     * 查看活动程序的包名称
     */
    private String getTopPackageName() {
        ActivityManager am = (ActivityManager) GlobalVars.context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one entry, the most recent task.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        if (runningTaskInfo == null || runningTaskInfo.isEmpty()) {
            return null;
        }
        return runningTaskInfo.get(0).topActivity.getPackageName();
    }

    private String getTopActivity() {
        ActivityManager am = (ActivityManager) GlobalVars.context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        return runningTaskInfo.get(0).topActivity.getClassName();
    }

    //注销qq登录
    private void qqLogout() {
        // Builds the SDK instance from the app id string resource; a null result skips logout.
        Tencent mTencent = Tencent.createInstance(GlobalVars.context.getString(R.string.qq_app_id), GlobalVars.context);
        if(null == mTencent) {
            return;
        }
        // 检测授权状态
        if (mTencent.isSessionValid()) {
            mTencent.logout(GlobalVars.context);
        }
    }
}
