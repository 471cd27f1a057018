/*
 * Reacts to the app's registe broadcast. It signs the user out of QQ, empties the stored user info
 * and opens the registration screen. The screen is passed the package name of the task currently
 * on top.
 */
package cn.fendedex.assistant.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.login.RegisterActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import com.tencent.tauth.Tencent;

import java.util.List;

public class RegistReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("cn.fendedex.assistant.action.registe".equals(action)) {
            qqLogout();
            FendedexAppPrefs.emptyUserInfo();

            Intent i = new Intent(context, RegisterActivity.class);
            // NEW_TASK is needed because a receiver's context is not an Activity. The two flags
            // are distinct bits, so adding them equals OR-ing them.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // May be null when no running task is listed.
            i.putExtra("running_package", getTopPackageName());
            context.startActivity(i);
        }
    }

    /**
     * 获取栈顶Activity包名
     */
    private String getTopPackageName() {
        ActivityManager am = (ActivityManager) GlobalVars.context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads only the single top task; with none listed there is no package to return to.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        if (runningTaskInfo == null || runningTaskInfo.isEmpty()) {
            return null;
        }
        // topActivity of the first entry, which is the task in front.
        return runningTaskInfo.get(0).topActivity.getPackageName();
    }

    /**
     * 获取栈顶Activity类名
     */
    private String getTopActivity() {
        ActivityManager am = (ActivityManager) GlobalVars.context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getRunningTasks(1).get(0).topActivity.getClassName();
    }

    /** QQ登出 */
    private void qqLogout() {
        // The app id comes from the qq_app_id string resource.
        Tencent tencent = Tencent.createInstance(GlobalVars.context.getString(R.string.qq_app_id),
                GlobalVars.context);
        // Logs out only when a valid session exists; a null instance is skipped.
        if (tencent != null && tencent.isSessionValid()) {
            tencent.logout(GlobalVars.context);
        }
    }
}
