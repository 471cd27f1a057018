package cn.fendedex.assistant.floatview;

import android.view.View;

/**
 * 取消隐藏：关闭确认框，图标恢复显示
 */
class HideCancelClickListener implements View.OnClickListener {
    private final FloatViewHideAlert hideAlert;

    HideCancelClickListener(FloatViewHideAlert hideAlert) {
        this.hideAlert = hideAlert;
    }

    @Override
    public void onClick(View v) {
        hideAlert.removeFromWindow();
    }
}
