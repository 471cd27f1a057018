package cn.fendedex.assistant.util;

import android.app.Activity;

/**
 * 陪玩banner的点击跳转
 */
public class MiscUtil {

    /**
     * target_value是banner指向的地址：fendedex://打开app内的页面，其余按网页打开（见UILoader.loadWebPage）。
     * target_type只说明地址的种类，跳转都走同一个入口。
     */
    public static void doTargetAction(Activity activity, String targetType, String targetValue) {
        UILoader.loadWebPage(activity, targetValue);
    }
}
