/*
 * A full-screen, transparent window that shows a rocket flying off when the floating icon is
 * cleared. The constructor inflates the layout, adds the view to the window manager at once, then
 * sets it GONE. It therefore stays in place for the icon's lifetime but draws nothing until launch
 * makes it visible and starts the flight animation. The end of the flight goes to
 * RocketAnimationListener, and each launch stores the caller's RocketLaunchListener in
 * rocketListener.
 */
package cn.fendedex.assistant.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.AppContext;

/**
 * 清除悬浮窗时全屏显示的火箭发射视图，未发射时处于隐藏状态
 */
public class FloatViewLaunchRocketView extends LinearLayout {
    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;

    private View contentView;
    ImageView rocketIcon;
    LinearLayout clearResultLayout;
    TextView clearResultView;

    public FloatViewLaunchRocketView(Context context) {
        super(context);
        // Registered in AppContext on creation. FloatViewImg also keeps its own reference and
        // removes this window when it is detached.
        AppContext.rocketView = this;
        this.context = context;
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowParams = new WindowManager.LayoutParams();

        // 导入布局文件，获取所有UI元素
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.fv_launch_rocket_view, null);
        rocketIcon = (ImageView) contentView.findViewById(R.id.rocket_icon_view);
        clearResultLayout = (LinearLayout) contentView.findViewById(R.id.clear_result_layout);
        clearResultView = (TextView) contentView.findViewById(R.id.clear_result_view);

        addView(contentView);
        // 设置layout params
        if (Build.VERSION.SDK_INT >= 19) {
            windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // 设置悬浮窗口长宽数据
        windowParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
        windowParams.gravity = Gravity.LEFT | Gravity.TOP; // 以左上为基准进行位置移动
        windowParams.width = WindowManager.LayoutParams.FILL_PARENT;
        // FILL_PARENT in both directions makes the window cover the screen, and
        // FLAG_LAYOUT_NO_LIMITS below lets it reach past the screen edges.
        windowParams.height = WindowManager.LayoutParams.FILL_PARENT;
        // 设置为不获取焦点、非模态，且允许超出屏幕
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        // 悬浮窗默认显示以左上角为起始坐标
        windowManager.addView(this, windowParams);

        // launchAnim is a field initializer, so it already exists here. It holds three centered
        // scales: 0 to 1.3 over the first 100 ms, 1.3 to 0.7 from 100 to 200 ms, then 0.7 to 1
        // from 200 to 300 ms. The get(i) calls rely on this order of adding.
        launchAnim.addAnimation(new ScaleAnimation(0, 1.3f, 0, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        launchAnim.getAnimations().get(0).setDuration(100);
        launchAnim.addAnimation(new ScaleAnimation(1.3f, 0.7f, 1.3f, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        launchAnim.getAnimations().get(1).setStartOffset(100);
        launchAnim.getAnimations().get(1).setDuration(100);
        launchAnim.addAnimation(new ScaleAnimation(0.7f, 1f, 0.7f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        launchAnim.getAnimations().get(2).setStartOffset(200);
        launchAnim.getAnimations().get(2).setDuration(100);

        // 要默认隐藏发射器，只有真的要发射时才显示
        this.setVisibility(View.GONE);
    }

    /**
     * Each launch replaces the stored listener, so only the latest caller is kept.
     */
    public void launch(int startX, int startY, RocketLaunchListener listener) {
        this.rocketListener = listener;
        this.setVisibility(View.VISIBLE);
        // 飞起来！
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, startX,
                TranslateAnimation.ABSOLUTE, startX, TranslateAnimation.ABSOLUTE, startY,
                TranslateAnimation.ABSOLUTE, -300);
        // ABSOLUTE values are pixel offsets from the icon's laid-out position. The icon moves from
        // (startX, startY) straight up to (startX, -300) over one second, with x unchanged.
        animation.setDuration(1000);
        animation.setAnimationListener(animationListener);
        rocketIcon.startAnimation(animation);
    }

    /**
     * Created once and shared by every launch.
     */
    Animation.AnimationListener animationListener = new RocketAnimationListener(this);
    RocketLaunchListener rocketListener;

    public interface RocketLaunchListener {
        void onLaunchFinished();
    }

    AnimationSet launchAnim = new AnimationSet(false);
}
