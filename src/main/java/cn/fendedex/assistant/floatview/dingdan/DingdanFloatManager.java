package cn.fendedex.assistant.floatview.dingdan;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.floatview.OverlayWindowParams;

/**
 * 游戏内订单悬浮窗：同一时间只显示一个，新的替换旧的
 */
public class DingdanFloatManager {
    public static final DingdanFloatManager instance = new DingdanFloatManager();

    private View floatView;

    public Context getContext() {
        return GlobalVars.context;
    }

    public void showFloatView(View view) {
        closeFloatView();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, OverlayWindowParams.newLayoutParams(Gravity.CENTER,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
        floatView = view;
    }

    public void closeFloatView() {
        if (floatView != null) {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(floatView);
            floatView = null;
        }
    }
}
