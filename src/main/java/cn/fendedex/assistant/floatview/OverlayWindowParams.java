package cn.fendedex.assistant.floatview;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 悬浮窗口的布局参数：游戏区视图的参数只有一份，其他悬浮窗口各自新建
 */
public class OverlayWindowParams {
    private static OverlayWindowParams instance;
    private WindowManager.LayoutParams layoutParams = newLayoutParams(Gravity.CENTER,
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

    public static synchronized OverlayWindowParams getInstance() {
        if (instance == null) {
            instance = new OverlayWindowParams();
        }
        return instance;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    /**
     * 不获取焦点、非模态的透明悬浮窗口参数，与确认框和火箭视图的设置相同
     */
    public static WindowManager.LayoutParams newLayoutParams(int gravity, int width, int height) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= 19) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        params.gravity = gravity;
        params.width = width;
        params.height = height;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        return params;
    }
}
