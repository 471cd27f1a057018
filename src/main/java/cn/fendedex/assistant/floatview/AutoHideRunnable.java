package cn.fendedex.assistant.floatview;

/**
 * 闲置一段时间后，让悬浮窗图标贴到所在一侧的屏幕边缘
 */
class AutoHideRunnable implements Runnable {
    private final FloatViewImg floatView;

    AutoHideRunnable(FloatViewImg floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        floatView.mainButton.setPressed(false);
        if (floatView.windowParams.x <= (floatView.screenWidth - floatView.buttonWidth) / 2) {
            floatView.mainButton.startAnimation(floatView.slideLeftAnim);
        } else {
            floatView.mainButton.startAnimation(floatView.slideRightAnim);
        }
    }
}
