package cn.fendedex.assistant.floatview;

import android.view.ViewTreeObserver;

/**
 * 首次布局完成后记录按钮宽度和控件高度，并加载快捷消息
 */
class FloatViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final FloatViewImg floatView;

    FloatViewLayoutListener(FloatViewImg floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onGlobalLayout() {
        if (floatView.mainButton.getWidth() == 0) {
            return;
        }
        floatView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        floatView.buttonWidth = floatView.mainButton.getWidth();
        floatView.viewHeight = floatView.getHeight();
        floatView.getMessageHandler().sendEmptyMessage(0);
    }
}
