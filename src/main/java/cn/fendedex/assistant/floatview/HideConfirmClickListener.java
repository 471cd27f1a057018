package cn.fendedex.assistant.floatview;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import java.util.List;

import cn.fendedex.assistant.common.AppContext;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.util.FendedexAppPrefs;

/**
 * 确认隐藏：记住是否还要提示，关闭确认框并在当前游戏中隐藏图标
 */
class HideConfirmClickListener implements View.OnClickListener {
    private final FloatViewHideAlert hideAlert;
    private final CheckBox isShowAgainCheck;

    HideConfirmClickListener(FloatViewHideAlert hideAlert, CheckBox isShowAgainCheck) {
        this.hideAlert = hideAlert;
        this.isShowAgainCheck = isShowAgainCheck;
    }

    @Override
    public void onClick(View v) {
        FendedexAppPrefs.setIsShowHideFloatViewTips(isShowAgainCheck.isChecked());
        hideAlert.removeFromWindow();
        AppContext.floatView.setVisibility(View.GONE);
        ActivityManager am = (ActivityManager) GlobalVars.context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            String topPackage = tasks.get(0).topActivity.getPackageName();
            if (!topPackage.equals(GlobalVars.context.getPackageName())) {
                AppContext.hiddenPackageName = topPackage;
            }
        }
    }
}
