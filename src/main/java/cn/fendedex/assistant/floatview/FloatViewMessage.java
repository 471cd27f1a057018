package cn.fendedex.assistant.floatview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.service.AssistantService;

/**
 * 图标旁的快捷消息，自成一个悬浮窗口，点击即消失
 */
public class FloatViewMessage extends LinearLayout {
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private TextView textView;
    private DismissListener dismissListener;

    public interface DismissListener {
        void onDismiss();
    }

    public FloatViewMessage(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(13);
        textView.setMaxWidth(FendedexApp.dipToPx(220));
        int padding = FendedexApp.dipToPx(8);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundColor(0xcc000000);
        addView(textView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowParams = OverlayWindowParams.newLayoutParams(Gravity.LEFT | Gravity.TOP,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        windowManager.addView(this, windowParams);
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void moveTo(int x, int y) {
        windowParams.x = x;
        windowParams.y = y;
        windowManager.updateViewLayout(this, windowParams);
    }

    public void showText(String text, int x, int y) {
        textView.setText(text);
        AssistantService.isMessageShowing = true;
        moveTo(x, y);
    }

    public void dismiss() {
        AssistantService.isMessageShowing = false;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
