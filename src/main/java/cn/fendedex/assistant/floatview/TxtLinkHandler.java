package cn.fendedex.assistant.floatview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 收到消息时去服务器加载快捷消息
 */
class TxtLinkHandler extends Handler {
    private final FloatViewImg floatView;

    TxtLinkHandler(FloatViewImg floatView) {
        super(Looper.getMainLooper());
        this.floatView = floatView;
    }

    @Override
    public void handleMessage(Message msg) {
        floatView.requestTxtLink();
    }
}
