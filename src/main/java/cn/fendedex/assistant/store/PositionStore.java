package cn.fendedex.assistant.store;

import android.graphics.Point;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.util.SharePreferenceUtil;

/**
 * 按游戏包名保存悬浮窗图标的位置
 */
public class PositionStore {
    private static final String PREFS_NAME = "fv_position";

    public static Point getPosition(String packageName) {
        SharePreferenceUtil prefs = SharePreferenceUtil.getInstance(GlobalVars.context, PREFS_NAME);
        // 没有保存过时，默认靠左，位于屏幕高度的三分之一处
        int defaultY = GlobalVars.context.getResources().getDisplayMetrics().heightPixels / 3;
        return new Point(prefs.getInt(packageName + "_x", 0), prefs.getInt(packageName + "_y", defaultY));
    }

    public static void savePosition(String packageName, int x, int y) {
        SharePreferenceUtil prefs = SharePreferenceUtil.getInstance(GlobalVars.context, PREFS_NAME);
        prefs.setInt(packageName + "_x", x);
        prefs.setInt(packageName + "_y", y);
    }
}
