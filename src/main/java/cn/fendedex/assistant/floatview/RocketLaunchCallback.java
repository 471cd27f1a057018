package cn.fendedex.assistant.floatview;

/**
 * 火箭发射完毕后重新显示悬浮窗图标
 */
class RocketLaunchCallback implements FloatViewLaunchRocketView.RocketLaunchListener {
    private final FloatViewImg floatView;

    RocketLaunchCallback(FloatViewImg floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onLaunchFinished() {
        floatView.show();
    }
}
