package cn.fendedex.assistant.common;

import android.view.WindowManager;

import cn.fendedex.assistant.floatview.FloatViewHideAlert;
import cn.fendedex.assistant.floatview.FloatViewImg;
import cn.fendedex.assistant.floatview.FloatViewLaunchRocketView;

/**
 * 悬浮窗的运行状态（应用的 Context 在 GlobalVars.context）
 */
public class AppContext {
    // 当前游戏上的悬浮窗图标
    public static FloatViewImg floatView;
    public static FloatViewHideAlert hideAlert;
    public static FloatViewLaunchRocketView rocketView;
    public static WindowManager windowManager;
    // 用户在其中隐藏了图标的游戏包名，离开该游戏后清空
    public static String hiddenPackageName;
}
