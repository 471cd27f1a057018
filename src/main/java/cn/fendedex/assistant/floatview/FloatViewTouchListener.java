package cn.fendedex.assistant.floatview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 拖动悬浮窗图标；没有移动时不消费事件，交给点击处理
 */
class FloatViewTouchListener implements View.OnTouchListener {
    private final FloatViewImg floatView;
    private final int touchSlop;
    private boolean dragging;

    FloatViewTouchListener(FloatViewImg floatView) {
        this.floatView = floatView;
        touchSlop = ViewConfiguration.get(floatView.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FloatViewImg fv = floatView;
        fv.rawX = event.getRawX();
        fv.rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                fv.windowStartX = fv.windowParams.x;
                fv.windowStartY = fv.windowParams.y;
                fv.touchOffsetX = fv.rawX;
                fv.touchOffsetY = fv.rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (Math.abs(fv.rawX - fv.touchOffsetX) < touchSlop && Math.abs(fv.rawY - fv.touchOffsetY) < touchSlop) {
                        break;
                    }
                    // 开始拖动：取消自动隐藏和贴边状态，显示隐藏/清除区域
                    dragging = true;
                    fv.handler.removeCallbacks(fv.hideRunnable);
                    fv.mainButton.clearAnimation();
                    fv.mainButton.setPressed(true);
                    fv.isAlternateLayout = false;
                    fv.optionAreaView.setVisibility(View.VISIBLE);
                }
                fv.handleDragEnd(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    fv.handleDragEnd(true);
                    fv.optionAreaView.resetHideArea();
                    fv.optionAreaView.setVisibility(View.GONE);
                }
                break;
        }
        return dragging;
    }
}
