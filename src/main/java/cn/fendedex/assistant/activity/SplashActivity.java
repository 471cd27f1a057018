/*
 * Runs the app's launch screen. It initialises the client, shows a server notice or
 * network-settings dialog when needed, and starts background data refreshes. It may show a cached,
 * in-date splash ad with a skip countdown before it opens the main screen. Every exit to another
 * screen goes through goMain. goMain first makes the user accept the protocol dialog once, then
 * forwards the launch intent's data and extras to the target. initApp must run before goMain,
 * because goMain uses the clientServce field that initApp assigns.
 */
package cn.fendedex.assistant.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.guide.GuideActivity;
import cn.fendedex.assistant.activity.guide.ProtocolDialog;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.exception.ServiceShutdownException;
import cn.fendedex.assistant.http.service.ClientService;
import cn.fendedex.assistant.http.service.LogService;
import cn.fendedex.assistant.http.service.OtherService;
import cn.fendedex.assistant.http.service.ProductService;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.SharePreferenceUtil;
import cn.fendedex.assistant.util.SplashUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {

    /**
     * Assigned on every initApp branch; goMain calls bindJpush on it, so it must be set before any
     * navigation.
     */
    ClientService clientServce;
    private ImageView splash_banner;
    private TextView txt_close_time;
    /**
     * Shared by the countdown task, the skip button, the ad click, showAdv's fallback and
     * onDestroy. Each of these cancels it so the countdown cannot navigate a second time.
     */
    private Timer timer = new Timer();
    private int time = 3; // 每隔 1000 毫秒修改控件文本，直到为 0 时关闭 Timer

    /**
     * Scheduled only by showAdv, 500 ms after the ad appears, then once every 1000 ms; run() hops
     * to the UI thread because it touches views and starts activities.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // 通知主线程在恰当的时机更新UI
            SplashActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // With time starting at 3, the ticks show "跳过 3", "跳过 2" and "跳过 1". The
                    // fourth tick sees 0 and navigates, about 3.5 s after the ad is shown.
                    if (time > 0) {
                        txt_close_time.setText("跳过 " + time);

                    } else {
                        // Cancelling before goMain stops any further tick from calling goMain
                        // again after this activity has finished.
                        timer.cancel(); // 数字变为 0，取消 Timer
                        // 跳转到主类
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        goMain(intent);
                    }
                    time--; // 文本每隔 1000 毫秒变化一次
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // JPush is told about this activity's resume and pause so its own statistics follow the
        // screen lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Stops a pending countdown from opening MainActivity after the splash has been destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splash_banner = (ImageView) findViewById(R.id.splash_banner);
        txt_close_time = (TextView) findViewById(R.id.txt_close_time);
        // The countdown label doubles as the skip button; it navigates at once whether or not the
        // countdown has started.
        txt_close_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timer.cancel();
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                goMain(intent);
            }
        });
        FendedexApp.mtaTrack("appStart");
        // Navigation happens later, from initApp's callbacks or from startMain, not directly in
        // onCreate.
        initApp();
    }

    private void initApp() {

        // A saved server URL plus the applied flag lets the splash skip waiting: the client is
        // initialised with no listener and startMain runs immediately.
        if (StringUtil.isNotEmpty(FendedexAppPrefs.getServerUrl())
                && FendedexAppPrefs.isSiApplied()) {
            clientServce = new ClientService(null);
            clientServce.initClient();
            startMain();
        } else {
            // Otherwise the splash waits for initClient's result before moving on.
            clientServce = new ClientService(new OnTaskResultListener() {

                @Override
                public void onProcessData(int tagId, Object object, Object... params) throws Exception {
                    Boolean success = (Boolean) object;
                    // A true result with a non-empty ClientService.msg shows that message as a
                    // notice (mode 20, whose button continues to startMain); an empty or null msg
                    // goes straight on.
                    if (success) {
                        if (ClientService.msg != null && !ClientService.msg.equals("")){
                            setServiceShutdownDialog(ClientService.msg, 20);
                            // Cleared so that the same notice is not shown again on a later pass.
                            ClientService.msg = null;
                        }else{
                            startMain();
                        }
                    } else {
                        // A false result is treated as no usable network, and the user is offered
                        // the settings screen.
                        setNetworkMethod(SplashActivity.this);
                    }
                }

                @Override
                public void onException(int requestId, Exception ex, Object... params) {

                    // A service shutdown shows its message with an exit-only dialog (mode 10); any
                    // other failure falls back to the network dialog.
                    if (ex instanceof ServiceShutdownException)
                        setServiceShutdownDialog(ex.getMessage(), 10);
                    else
                        setNetworkMethod(SplashActivity.this);
                }

                @Override
                public void onCancel(int requestId, Object... params) {

                }
            });

            clientServce.initClient();
        }

    }

    /**
     * Fires the background refreshes, then picks the next screen. None of the requests started
     * here is awaited, so navigation does not depend on their results.
     */
    public void startMain() {
        new OtherService(new OnTaskResultListener() {

            @Override
            public void onProcessData(int tagId, Object object, Object... params) throws Exception {
                List<BannerByTagModel> advList = (List<BannerByTagModel>) object;
                // The fetched list is passed to SplashUtil; the ad shown below is read back later
                // through getSplashAdvBanner.
                new SplashUtil().updateSplashAdvBanner(advList);
            }

            @Override
            public void onException(int requestId, Exception ex, Object... params) {

            }

            @Override
            public void onCancel(int requestId, Object... params) {

            }
        }).getAdvSplash();

        // These requests are started with no result listener.
        new ProductService(null).getProductFilter();
        // 更新游戏白名单和模糊规则，各自更新后匹配本地游戏
        ClientService gameService = new ClientService(null);
        gameService.updateGameWhiteList();
        gameService.updateGameFuzzyRules();
        // isFirstStart returns false, so execution always reaches the delayed ad branch.
        if (isFirstStart()) {
            // 第一次启动, 跳转引导页
            goMain(new Intent(this, GuideActivity.class));
        } else {
            // The 1500 ms delay gives the splash image time on screen before the ad check runs.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Left before the delay ran out: its timer is cancelled and it opens nothing.
                    if (isDestroyed()) {
                        return;
                    }
                    BannerByTagModel adv = new SplashUtil().getSplashAdvBanner();
                    showAdv(adv);
                }
            }, 1500);

        }
    }

    private void showAdv(final BannerByTagModel adv) {
        // Timestamps in this zero-padded format sort lexicographically in time order, which the
        // string comparisons below rely on; the ad's times must use the same format.
        final String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date());
        // Both bounds are strict, so a start or end equal to the current second fails. The image
        // must already be in Fresco's disk cache; an uncached ad is skipped rather than waited
        // for.
        if (adv != null && currentDate.compareTo(adv.getStart_time()) > 0
                && currentDate.compareTo(adv.getEnd_time()) < 0 && isCacheInDisk(adv.getImage_url())) {
            // 设置闪屏内容
            splash_banner.setImageURI(Uri.parse(adv.getImage_url()));
            // Taps on an ad with no link do nothing, and the countdown keeps running.
            splash_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(adv.getLink())) {
                        timer.cancel();
                        UILoader.loadHuodongUrl(SplashActivity.this, "app_splash",
                                adv.getLink(), adv.getName(), adv.getShare_desc(),
                                adv.getShare_logo(), true);
                        // This path opens the ad link instead of going through goMain, so it
                        // bypasses the protocol dialog and the launch-intent forwarding.
                        finish();
                    }
                }
            });
            // The skip label stays hidden unless an ad is actually shown.
            txt_close_time.setVisibility(View.VISIBLE);
            timer.schedule(task, 500, 1000);
            // An impression is logged each time the ad is displayed, under the "app_splash_show"
            // tag.
            new LogService(null).uploadBannerClickLog("app_splash_show", adv.getName(), adv.getLink());
        } else {
            // 跳转到主类
            timer.cancel();
            // With no eligible ad, the timer is cancelled and never scheduled, and the app goes
            // straight to the main screen.
            goMain(new Intent(this, MainActivity.class));
        }
    }

    public void goMain(final Intent i) {
        // Called before every navigation, including the one that waits on the protocol dialog.
        clientServce.bindJpush(false);
        final SharePreferenceUtil preferenceUtil = SharePreferenceUtil.getInstance(getApplicationContext(), "firstStart");
        // A stored "policy" of 0, the default when it is missing, means the protocol has not been
        // accepted yet. Accepting stores 1, so later launches skip the dialog.
        if (preferenceUtil.getInt("policy", 0) == 0) {

            ProtocolDialog dialog = new ProtocolDialog(this);
            dialog.setCallback(new ProtocolDialog.Callback() {
                @Override
                public void onSubmit() {
                    // 跳转到主页
                    preferenceUtil.setInt("policy", 1);
                    // The launch intent's URI and extras are copied onto the target, so a deep
                    // link that opened the splash still reaches the next screen.
                    Uri data = getIntent().getData();
                    i.setData(data);
                    i.putExtras(getIntent());
                    startActivity(i);
                    finish();
                }

                @Override
                public void onCancel() {
                    // Declining the protocol ends the whole process instead of only finishing this
                    // activity.
                    System.exit(0);
                }
            });
            dialog.show();
        } else {
            // 跳转到主页，同样带上启动时的数据
            i.setData(getIntent().getData());
            // This is the same forwarding as in the dialog path, done immediately.
            i.putExtras(getIntent());
            startActivity(i);
            finish();
        }
    }

    /**
     * 服务停服对话框
     */
    private void setServiceShutdownDialog(String msg, int method) {
        final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_default_style, null);
        // The dialog cannot be dismissed with back or an outside touch, so the positive button is
        // the only way out.
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(R.string.notice);
        TextView content = (TextView) view.findViewById(R.id.content_text);
        content.setText(msg);

        Button positiveButton = (Button) view.findViewById(R.id.positiveButton);
        // Mode 10 exits the app and mode 20 dismisses the dialog and continues to startMain. Any
        // other value leaves the button with the layout's default text and no click handler.
        switch (method) {
            case 10:
                positiveButton.setText(R.string.exit);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        finish();
                        System.exit(0);
                    }
                });
                break;
            case 20:
                positiveButton.setText(R.string.i_know);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        startMain();
                    }
                });
                break;
        }
        Button btn_negative = (Button) view.findViewById(R.id.negativeButton);
        // Only one action is offered, so the negative button is hidden.
        btn_negative.setVisibility(View.GONE);

    }

    /**
     * Only the main disk cache is checked, using the raw URL as the key. An image held only in
     * memory, or stored under a different key form, counts as not cached.
     */
    private boolean isCacheInDisk(String imageUrl) {
        boolean isInDiskCache = Fresco.getImagePipelineFactory().getMainDiskStorageCache()
                .hasKey(new SimpleCacheKey(imageUrl));
        return isInDiskCache;
    }

    /**
     * 检测网络方式
     */
    public void setNetworkMethod(final Context context) {
        final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_default_style, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(R.string.network_setting);
        TextView content = (TextView) view.findViewById(R.id.content_text);
        content.setText(R.string.network_setting_request_desc);
        Button btn_positive = (Button) view.findViewById(R.id.positiveButton);
        btn_positive.setText(R.string.setting);
        btn_positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mDialog.dismiss();
                Intent intent = null;
                // API levels above 10 use the public wireless-settings action; older ones target
                // the settings app's WirelessSettings component directly.
                if (Build.VERSION.SDK_INT > 10) {
                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName("com.android.settings",
                            "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                }
                // A missing settings screen is ignored; the splash finishes either way, so the
                // user must relaunch after changing the network.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {

                }
                finish();
            }
        });
        Button btn_negative = (Button) view.findViewById(R.id.negativeButton);
        btn_negative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Cancelling also just closes the splash without retrying the connection.
                finish();
            }
        });
    }

    /**
     * 判断是否是第一次启动app
     */
    private boolean isFirstStart() {
        // This always reports false.
        return false;
    }
}
