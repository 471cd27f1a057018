package cn.fendedex.assistant.floatview;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.fendedex.assistant.FendedexApp;

/**
 * 点击悬浮窗图标：回到助手应用
 */
class FloatViewClickListener implements View.OnClickListener {
    private final FloatViewImg floatView;

    FloatViewClickListener(FloatViewImg floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View v) {
        FendedexApp.mtaTrack("fv_main_btn");
        Context context = floatView.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
