package cn.fendedex.assistant.floatview;

/**
 * 快捷消息显示到时后自动消失
 */
class MessageDismissRunnable implements Runnable {
    private final FloatViewImg floatView;

    MessageDismissRunnable(FloatViewImg floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        floatView.messageView.dismiss();
    }
}
