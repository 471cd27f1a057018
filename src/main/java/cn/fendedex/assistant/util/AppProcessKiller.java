package cn.fendedex.assistant.util;

import android.app.ActivityManager;
import android.content.Context;

import cn.fendedex.assistant.common.GlobalVars;

/**
 * 结束其他应用的后台进程
 */
public class AppProcessKiller {

    public static void killProcess(String packageName) {
        ActivityManager am = (ActivityManager) GlobalVars.context.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(packageName);
    }
}
