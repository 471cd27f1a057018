/*
 * A floating confirmation window shown before the quick-message icon is hidden. The constructor
 * registers the instance in AppContext.hideAlert. setupViews inflates the layout, wires the
 * confirm and cancel buttons to listener classes, and fills the window parameters. addToWindow and
 * removeFromWindow then swap the alert with the icon held in AppContext.floatView. setupViews must
 * run before addToWindow, because the parameters stay unset until then.
 */
package cn.fendedex.assistant.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.AppContext;

/**
 * 快捷消息悬浮窗的隐藏确认提示
 */
public class FloatViewHideAlert extends LinearLayout {
    /**
     * Uses the application context's window manager, so the alert window is not tied to one
     * activity.
     */
    WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public FloatViewHideAlert(Context context) {
        super(context);
        AppContext.hideAlert = this;
    }

    public void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.fv_hide_confirm, this, true);
        Button btnTrue = (Button) findViewById(R.id.fv_comfirm_hide_true);
        Button btnFalse = (Button) findViewById(R.id.fv_comfirm_hide_false);
        final CheckBox isShowAgainCheck = (CheckBox) findViewById(R.id.is_show_again_check);
        // The confirm listener also receives the checkbox, so it can read the box's state when
        // pressed.
        btnTrue.setOnClickListener(new HideConfirmClickListener(this, isShowAgainCheck));
        btnFalse.setOnClickListener(new HideCancelClickListener(this));

        // 设置layout params
        if (Build.VERSION.SDK_INT >= 19) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window is not focusable and not touch-modal: key input stays with the app behind it,
        // and touches outside the alert pass through to other windows.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    }

    void addToWindow() {
        // hide fv when show hide-alert
        AppContext.floatView.setVisibility(View.GONE);
        windowManager.addView(this, layoutParams);
    }

    void removeFromWindow() {
        // show fv when hide self
        AppContext.floatView.setVisibility(View.VISIBLE);
        windowManager.removeView(this);
    }
}
