package cn.fendedex.assistant.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

import cn.fendedex.assistant.common.AppContext;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.game.GameInfo;
import cn.fendedex.assistant.entity.game.GameWhite;
import cn.fendedex.assistant.floatview.FloatViewImg;
import cn.fendedex.assistant.floatview.OverlayWindowParams;
import cn.fendedex.assistant.store.PositionStore;

/**
 * 悬浮窗宿主服务：每秒检查前台应用，进入开启了悬浮窗的游戏时显示图标，离开时隐藏
 */
public class AssistantService extends Service {
    // 快捷消息是否正在显示，拖到清除区域又移出时据此恢复消息
    public static boolean isMessageShowing = false;

    private static final int CHECK_INTERVAL = 1000;
    private Handler handler = new Handler();
    private String topPackageName;
    // 当前图标所属游戏的包名
    private String floatPackageName;

    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkTopApp();
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(checkRunnable);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkRunnable);
        if (floatPackageName != null) {
            AppContext.windowManager.removeView(AppContext.floatView);
        }
        super.onDestroy();
    }

    /**
     * 只在前台应用变化时处理，在游戏中图标的显示和隐藏由悬浮窗自己管理
     */
    private void checkTopApp() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        String packageName = tasks.get(0).topActivity.getPackageName();
        if (packageName.equals(topPackageName)) {
            return;
        }
        topPackageName = packageName;
        // 离开隐藏了图标的游戏后，下次进入时重新显示
        if (!packageName.equals(AppContext.hiddenPackageName)) {
            AppContext.hiddenPackageName = null;
        }

        GameWhite game = findFloatGame(packageName);
        if (game == null || AppContext.hiddenPackageName != null) {
            if (floatPackageName != null) {
                AppContext.floatView.setVisibility(View.GONE);
            }
            return;
        }
        if (packageName.equals(floatPackageName)) {
            AppContext.floatView.show();
            return;
        }
        // 图标绑定一个游戏，换了游戏就换一个图标
        if (floatPackageName != null) {
            AppContext.windowManager.removeView(AppContext.floatView);
        }
        FloatViewImg floatView = new FloatViewImg(this, game);
        // 进程共用的图标窗口参数：与其他悬浮窗口相同的类型和标志，以左上为基准定位
        WindowManager.LayoutParams params = ((FendedexApplication) getApplicationContext()).getWindowParams();
        params.copyFrom(OverlayWindowParams.newLayoutParams(Gravity.LEFT | Gravity.TOP,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
        Point position = PositionStore.getPosition(packageName);
        params.x = position.x;
        params.y = position.y;
        AppContext.windowManager.addView(floatView, params);
        floatPackageName = packageName;
    }

    // 在开启了悬浮窗的游戏中查找该包名
    private GameWhite findFloatGame(String packageName) {
        if (GlobalVars.whiteList == null) {
            return null;
        }
        for (GameInfo info : GlobalVars.whiteList) {
            if (packageName.equals(info.getPackageName())) {
                GameWhite game = new GameWhite();
                game.gameId = info.getGameId();
                game.gameName = info.getAppName();
                game.channelId = info.getChannelId();
                game.packageName = info.getPackageName();
                return game;
            }
        }
        return null;
    }
}
