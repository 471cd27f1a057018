package cn.fendedex.assistant.floatview;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import cn.fendedex.assistant.util.AppProcessKiller;

/**
 * 火箭飞出屏幕后清理后台进程，显示释放的内存，稍后收起发射视图并通知发射完毕
 */
class RocketAnimationListener implements Animation.AnimationListener {
    private static final int RESULT_SHOW_TIME = 1500;
    private final FloatViewLaunchRocketView rocketView;

    RocketAnimationListener(FloatViewLaunchRocketView rocketView) {
        this.rocketView = rocketView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        rocketView.clearResultLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        rocketView.rocketIcon.setVisibility(View.INVISIBLE);
        long freedMb = cleanMemory(rocketView.getContext()) / 1024 / 1024;
        rocketView.clearResultView.setText(freedMb > 0 ? "已为您释放" + freedMb + "M内存" : "已经很干净了");
        rocketView.clearResultLayout.setVisibility(View.VISIBLE);
        rocketView.clearResultLayout.startAnimation(rocketView.launchAnim);
        rocketView.postDelayed(new Runnable() {
            @Override
            public void run() {
                rocketView.setVisibility(View.GONE);
                rocketView.clearResultLayout.setVisibility(View.GONE);
                rocketView.rocketIcon.setVisibility(View.VISIBLE);
                rocketView.rocketListener.onLaunchFinished();
            }
        }, RESULT_SHOW_TIME);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    // 结束本应用以外的后台进程，返回多出的可用内存字节数
    private long cleanMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo before = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(before);
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE && process.pkgList != null) {
                for (String pkg : process.pkgList) {
                    if (!pkg.equals(context.getPackageName())) {
                        AppProcessKiller.killProcess(pkg);
                    }
                }
            }
        }
        ActivityManager.MemoryInfo after = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(after);
        return after.availMem - before.availMem;
    }
}
