/*
 * Shows an account and a password in a small floating window over an activity, each with a control
 * that copies the trimmed value to the clipboard and shows a toast. The constructor adds the
 * inflated layout through initWm, then fills the text views and wires the copy and drag listeners.
 * A drag records the window offset and touch point on ACTION_DOWN, then moves the window by the
 * touch delta on each ACTION_MOVE. The window is removed when the activity's decor view detaches.
 */
package cn.fendedex.assistant.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;

/**
 * 360授权悬浮码
 */
public class Auth360Fv {

    WindowManager wm;
    LayoutParams wmParams = new LayoutParams();

    TextView tvZh;
    TextView tvPwd;
    TextView tvZhCopy;
    TextView tvPwdCopy;

    float x;
    float y;
    float mTouchStartX;
    float mTouchStartY;
    int paramX;
    int paramY;
    Activity activity;

    @SuppressLint("ClickableViewAccessibility")
    public Auth360Fv(Activity activity, String account, String password) {
        this.activity = activity;
        View contView = LayoutInflater.from(activity).inflate(R.layout.fv_auth360, null);
        initWm(activity, contView);

        tvZh = contView.findViewById(R.id.tv_zh_cont);
        tvZh.setText(account);
        tvPwd = contView.findViewById(R.id.tv_pwd_cont);
        tvPwd.setText(password);
        tvZhCopy = contView.findViewById(R.id.tv_zh_copy);
        tvZhCopy.setOnClickListener(v -> copy(tvZh.getText().toString().trim()));
        tvPwdCopy = contView.findViewById(R.id.tv_pwd_copy);
        tvPwdCopy.setOnClickListener(v -> copy(tvPwd.getText().toString().trim()));


        //响应拖动事件
        contView.setOnTouchListener((v, event) -> {
            // 获取相对屏幕的坐标，即以屏幕左上角为原点
            x = event.getRawX();
            y = event.getRawY();


            // After the switch, an event is consumed only once the touch is 20 px or more from the
            // ACTION_DOWN point on either axis. Smaller moves return false and leave the event to
            // normal click handling.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each move is computed from this base, captured at touch down, rather than
                    // from the previous move.
                    paramX = wmParams.x;
                    paramY = wmParams.y;
                    // 此处赋值一次mTouchStartX，mTouchStartY
                    mTouchStartX = x;
                    mTouchStartY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Gravity is RIGHT, so x counts leftward from the right edge and the delta is
                    // subtracted. For example, with paramX 10, start 500 and current 540, x
                    // becomes 10 - 540 + 500 = -30, which moves the window 40 px right. y counts
                    // downward from the top, so its delta is added.
                    wmParams.x = (int) (paramX - x + mTouchStartX);
                    wmParams.y = (int) (paramY + y - mTouchStartY);
                    wm.updateViewLayout(contView, wmParams);// 刷新显示
                    break;
            }
            // 如果这里返回true，则不能点击了
            return !(Math.abs(x - mTouchStartX) < 20 && Math.abs(y - mTouchStartY) < 20);
        });
    }


    private void initWm(Activity activity, View contView) {
        try {
            wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

            wmParams.type = LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            // getWindowToken is null until the decor view is attached, and addView then throws.
            // The catch below only prints it.
            wmParams.token = activity.getWindow().getDecorView().getWindowToken();


            wmParams.format = PixelFormat.RGBA_8888;   // 设置图片格式，效果为背景透明

            wmParams.gravity = Gravity.RIGHT | Gravity.TOP;    // 调整悬浮窗显示的停靠位置为右侧置顶
            // 设置x、y初始值，相对于gravity
            wmParams.x = 10;
            wmParams.y = 10;

            // 设置悬浮窗口长宽数据
            wmParams.width = FendedexApp.dipToPx(230);
            wmParams.height = FendedexApp.dipToPx(120);

            // Not focusable keeps key input with the activity. Not touch-modal passes touches
            // outside this window on to the activity behind.
            wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;

            wm.addView(contView, wmParams);  // 创建View
            activity.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Skips removal when addView never succeeded or the view is already gone.
                    if (contView.getParent() != null) {
                        wm.removeViewImmediate(contView);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 复制到剪贴板
     *
     * @param text
     */
    private void copy(String text) {
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clipData = ClipData.newPlainText(null, text);

        // 把数据集设置（复制）到剪贴板
        clipboard.setPrimaryClip(clipData);
        FendedexApp.toast("已复制 " + text);
    }
}
