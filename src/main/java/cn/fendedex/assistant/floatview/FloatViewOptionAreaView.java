package cn.fendedex.assistant.floatview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;

/**
 * 拖动图标时显示在屏幕底部的“隐藏”和“清除”区域，不接收触摸
 */
public class FloatViewOptionAreaView extends LinearLayout {
    private static final int AREA_COLOR = 0x99000000;
    private static final int AREA_HIGHLIGHT_COLOR = 0xccff6600;
    private RelativeLayout hideArea;
    private RelativeLayout clearArea;

    public FloatViewOptionAreaView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        hideArea = addArea("隐藏悬浮窗");
        clearArea = addArea("一键加速");

        WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = OverlayWindowParams.newLayoutParams(Gravity.LEFT | Gravity.BOTTOM,
                WindowManager.LayoutParams.MATCH_PARENT, FendedexApp.dipToPx(80));
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowManager.addView(this, params);
        setVisibility(View.GONE);
    }

    private RelativeLayout addArea(String text) {
        RelativeLayout area = new RelativeLayout(getContext());
        area.setBackgroundColor(AREA_COLOR);
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        area.addView(label, labelParams);
        addView(area, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return area;
    }

    public RelativeLayout getHideArea() {
        return hideArea;
    }

    public RelativeLayout getClearArea() {
        return clearArea;
    }

    public void highlightHideArea() {
        hideArea.setBackgroundColor(AREA_HIGHLIGHT_COLOR);
    }

    public void resetHideArea() {
        hideArea.setBackgroundColor(AREA_COLOR);
    }
}
