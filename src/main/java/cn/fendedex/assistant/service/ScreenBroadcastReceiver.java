/*
 * Forwards system screen-on and screen-off broadcasts to an OnScreenListener.
 */
package cn.fendedex.assistant.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenBroadcastReceiver extends BroadcastReceiver
{

    private String action = null;

    //声明接口
    public interface OnScreenListener
    {
        void onScreenOn();

        void onScreenOff();
    }

    private OnScreenListener listener;

    /**
     * This constructor leaves listener null, so screen callbacks need the constructor that takes a
     * listener.
     */
    public ScreenBroadcastReceiver()
    {
    }

    public ScreenBroadcastReceiver(OnScreenListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        action = intent.getAction();

        // Any other action is ignored. These two actions are delivered only to receivers
        // registered at runtime.
        if (Intent.ACTION_SCREEN_ON.equals(action))
        { // 开屏
            listener.onScreenOn();
        }
        else if (Intent.ACTION_SCREEN_OFF.equals(action))
        { // 锁屏
            listener.onScreenOff();
        }
    }
}
