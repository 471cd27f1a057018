package cn.fendedex.assistant.floatview;

/**
 * 图标显示一段时间后恢复为默认图标
 */
class RestoreIconRunnable implements Runnable {
    private final FloatViewImg floatView;

    RestoreIconRunnable(FloatViewImg floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        floatView.resetIcon();
    }
}
