package cn.fendedex.assistant.floatview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 收到推送消息时，若图标正在显示，就加载最新的快捷消息
 */
class PushMessageReceiver extends BroadcastReceiver {
    private final FloatViewImg floatView;

    PushMessageReceiver(FloatViewImg floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (floatView.getVisibility() == View.VISIBLE) {
            floatView.getMessageHandler().sendEmptyMessage(0);
        }
    }
}
