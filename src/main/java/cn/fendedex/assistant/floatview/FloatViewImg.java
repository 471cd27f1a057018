/*
 * A floating, draggable icon shown over a game. When released it snaps to the nearer screen edge,
 * it hides itself after a pause, and it can be dropped onto the hide or clear area from
 * FloatViewOptionAreaView. It fetches a text message for the game and shows it in a
 * FloatViewMessage beside the icon. It switches to a FloatViewOverlay when a broadcast arrives or
 * a pending order matches the game. Drag state lives in package fields written outside this class
 * and read by handleDragEnd. Positions go into the application's window params and are saved per
 * package through PositionStore.
 */
package cn.fendedex.assistant.floatview;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.common.AppContext;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.game.GameWhite;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.other.FvTxtLinkModel;
import cn.fendedex.assistant.http.vo.param.other.FvTxtLinkByPackageNameParam;
import cn.fendedex.assistant.service.AssistantService;
import cn.fendedex.assistant.store.PositionStore;
import cn.fendedex.assistant.util.FendedexAppPrefs;

/**
 * 快捷消息悬浮窗图标，负责拖动、隐藏、动画及文字消息显示
 */
public class FloatViewImg extends LinearLayout implements FloatViewMessage.DismissListener, OnTaskResultListener {
    // 正常状态下的参数对象
    WindowManager windowManager;
    /**
     * This object comes from the application. The x and y written into it are what
     * updateViewLayout applies.
     */
    WindowManager.LayoutParams windowParams;
    // 隐藏的延时时间
    private static final int AUTO_HIDE_DELAY = 10 * 1000;
    // 自动隐藏的延时句柄
    Handler handler = new Handler();
    /**
     * Re-armed by show() and by a release away from the edges; cancelled when the icon slides into
     * an edge.
     */
    Runnable hideRunnable = new AutoHideRunnable(this);
    // 紧贴屏幕的动画
    AnimationSet slideLeftAnim = new AnimationSet(false);
    AnimationSet slideRightAnim = new AnimationSet(false);
    AnimationSet idleAnim = new AnimationSet(false);
    // 主要的UI元素
    FloatViewOptionAreaView optionAreaView;
    FloatViewMessage messageView;
    ImageView mainButton;
    private FloatViewLaunchRocketView rocketView;

    private View contentView;
    // 快捷消息推送广播
    private BroadcastReceiver pushReceiver = new PushMessageReceiver(this);
    // 显示游戏区视图的广播
    private BroadcastReceiver sdkReceiver = new SdkBroadCastReceiver();

    // 按钮宽度及控件高度
    int buttonWidth;
    /**
     * Button width and view height in pixels. They set the edge limits and widen the hit areas.
     * Both stay 0 until assigned from outside this class.
     */
    int viewHeight;

    /**
     * The display size is read once in the constructor and used for clamping and edge snapping.
     */
    int screenWidth;
    int screenHeight;

    private FloatViewOverlay overlayView;
    private GameWhite game;

    public FloatViewImg(Context context, GameWhite game) {
        super(context);
        // Registered globally first, so other parts such as the hide alert can reach this icon
        // through AppContext.floatView.
        AppContext.floatView = this;

        this.game = game;
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        AppContext.windowManager = windowManager;
        // Params come from the application rather than a new object, so every edit below writes
        // into the object it returns.
        windowParams = ((FendedexApplication) getContext().getApplicationContext()).getWindowParams();
        // 记录游戏屏宽高
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        // 实例化网络请求工具类
        httpClient = new FendedexHttpService(this);

        // 实例化部分UI元素
        messageView = new FloatViewMessage(context);
        // The message view starts hidden and reports its dismissal back through onDismiss.
        messageView.setVisibility(View.GONE);
        messageView.setDismissListener(this);

        rocketView = new FloatViewLaunchRocketView(context);
        optionAreaView = new FloatViewOptionAreaView(context);

        contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.fv_img, null);

        // 准备所有的动画效果
        setupAnimations();

        addView(contentView);

        getViewTreeObserver().addOnGlobalLayoutListener(new FloatViewLayoutListener(this));

        // 启动定时器，准备自动隐藏悬浮窗
        handler.postDelayed(hideRunnable, AUTO_HIDE_DELAY);

        // This goes through the overridden setVisibility, so construction can already switch to
        // the overlay, and it schedules the restore timer.
        setVisibility(View.VISIBLE);
        // The show-overlay receiver is registered here in the constructor, while pushReceiver
        // waits for attach. Both are unregistered in onDetachedFromWindow.
        registerSdkReceiver();

    }

    private void registerSdkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.fendedex.assiatant.broadcast.fv.window.show");
        getContext().registerReceiver(sdkReceiver, filter);
    }

    public class SdkBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            showOverlay();
            // For an ordered broadcast, this keeps lower-priority receivers from also handling it.
            abortBroadcast();
        }
    }

    private void setupAnimations() {
        // 贴左边缘
        TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        // Slide left: the button moves left by half its own width over 300 ms, then turns 30
        // degrees about its left-middle point for 100 ms.
        translate.setDuration(300);
        slideLeftAnim.addAnimation(translate);
        RotateAnimation rotate = new RotateAnimation(0, 30, RotateAnimation.RELATIVE_TO_SELF, 0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setStartOffset(300);
        rotate.setDuration(100);
        slideLeftAnim.addAnimation(rotate);
        // Fill-after keeps the button in its slid, tilted state once the set ends.
        slideLeftAnim.setFillAfter(true);
        slideLeftAnim.setFillBefore(false);
        // animationListener is a field initializer, so it is already set here even though it is
        // declared further down.
        slideLeftAnim.setAnimationListener(animationListener);

        // 贴右边缘
        translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        translate.setDuration(300);
        slideRightAnim.addAnimation(translate);
        // Mirror of the left set: it moves right by half the width and turns -30 degrees about the
        // right-middle point.
        rotate = new RotateAnimation(0, -30,
                RotateAnimation.RELATIVE_TO_SELF, 1f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setStartOffset(300);
        rotate.setDuration(100);
        slideRightAnim.addAnimation(rotate);
        slideRightAnim.setFillAfter(true);
        slideRightAnim.setFillBefore(false);
        slideRightAnim.setAnimationListener(animationListener);

        // 准备贴边时保持左右位置的布局参数
        alignLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Each rule is added once. These params objects are shared and swapped onto mainButton
        // later.
        alignRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        mainButton = (ImageView) contentView.findViewById(R.id.btn_main);
        mainButton.setOnTouchListener(new FloatViewTouchListener(this));
        mainButton.setOnClickListener(new FloatViewClickListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.fendedex.assistant.action.push_msg");
        // The push receiver exists only while the view is attached, paired with the unregister in
        // onDetachedFromWindow.
        getContext().registerReceiver(pushReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pushReceiver != null) {
            getContext().unregisterReceiver(pushReceiver);
        }
        // 图标移除时（换了游戏或服务停止），一并移除它添加的窗口和广播，并取消定时器，免得旧游戏的面板再弹出
        getContext().unregisterReceiver(sdkReceiver);
        // A null token removes every pending callback and message, so no timer fires into a
        // removed view.
        handler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        messageHandler.removeCallbacksAndMessages(null);
        // The message, option-area and rocket windows are always removed. The overlay is removed
        // only if showOverlay ever created it.
        windowManager.removeView(messageView);
        windowManager.removeView(optionAreaView);
        windowManager.removeView(rocketView);
        if (overlayView != null) {
            windowManager.removeView(overlayView);
        }
    }

    // 拖动时及拖动结束时的处理逻辑
    void handleDragEnd(boolean isTouchFinished) {
        // 检查手指是否落在隐藏区域或清除区域
        boolean isInDrawerArea = handleHideAreaHit(isTouchFinished);
        // Both checks always run. The clear-area check is the one that sets mainButton's image and
        // layout params, whether or not the finger is over it.
        boolean isInGarbageArea = handleClearAreaHit(isTouchFinished);

        // 只有当未落在清除区域、也未落在隐藏区域时，才保存窗体位置
        boolean doPosition = !isInDrawerArea && !isInGarbageArea;

        // New position = window start + finger movement since the drag began. For example, start x
        // 100, touch began at 150 and finger now at 250 give x 200.
        windowParams.x = (int) (windowStartX + rawX - touchOffsetX);
        // Only y is clamped below; x may pass either edge until the finger is released.
        windowParams.y = (int) (windowStartY + rawY - touchOffsetY);

        // 检查并阻止顶部越界
        if (windowParams.y < 0) {
            windowParams.y = 0;
            // 检查并阻止底部越界
        } else if (windowParams.y > screenHeight - viewHeight) {
            // For example, a screen height of 1920 and a view height of 120 cap y at 1800.
            windowParams.y = screenHeight - viewHeight;
        }

        // Everything below runs only on release; while dragging, the window just follows the
        // finger.
        if (isTouchFinished) {
            // 左侧越界时贴左边缘
            if (windowParams.x < 0) {
                // 清除自动隐藏的动画
                handler.removeCallbacks(hideRunnable);

                // 设置按钮的外观
                mainButton.setPressed(false);

                // 开始贴左边缘的动画
                mainButton.startAnimation(slideLeftAnim);
                // 右侧越界时贴右边缘
            } else if (windowParams.x > screenWidth - buttonWidth) {
                // 清除自动隐藏的动画
                handler.removeCallbacks(hideRunnable);

                // 设置按钮的外观
                mainButton.setPressed(false);
                // 开始贴右边缘的动画
                mainButton.startAnimation(slideRightAnim);
            } else {
                // Released away from both edges: the button looks pressed and the auto-hide timer
                // is armed again.
                mainButton.setPressed(true);
                handler.postDelayed(hideRunnable, AUTO_HIDE_DELAY);
            }

            // 如果松手后窗口在屏幕左边，就靠左，右边就靠右
            if (windowParams.x <= (screenWidth - buttonWidth) / 2) {
                windowParams.x = 0;
                mainButton.setLayoutParams(alignLeftParams);
            } else {
                windowParams.x = screenWidth - buttonWidth;
                mainButton.setLayoutParams(alignRightParams);
            }
            // 如果是要反弹回原始位置，就先设回左靠还是右靠的状态
            if (isInGarbageArea) {
                // Alignment follows the saved position rather than the release point, because the
                // window is about to go back there.
                if (PositionStore.getPosition(game.packageName).x <= (screenWidth - buttonWidth) / 2) {
                    mainButton.setLayoutParams(alignLeftParams);
                } else {
                    mainButton.setLayoutParams(alignRightParams);
                }
            }
            // 保存位置
            if (doPosition) {
                // Saved per game package, so each game keeps its own icon position.
                PositionStore.savePosition(game.packageName, windowParams.x, windowParams.y);
            } else {
                // 如果此次移动落在清除或隐藏区域，就反弹回原始位置
                if (PositionStore.getPosition(game.packageName).x <= (screenWidth - buttonWidth) / 2) {
                    windowParams.x = 0;
                } else {
                    windowParams.x = screenWidth - buttonWidth;
                }
                // y returns to the saved value unchanged, while x snaps to the side the saved x
                // was on.
                windowParams.y = PositionStore.getPosition(game.packageName).y;
            }

            // 如果是要清除，就隐藏自己
            if (isInGarbageArea) {
                // setVisibility(GONE) also cancels the restore timer. Returning here skips the
                // window update, so the bounce-back values stay in windowParams for the next show.
                setVisibility(View.GONE);
                return;
            }
        }
        // Runs on every drag move as well as on release, so the window tracks the finger.
        windowManager.updateViewLayout(this, windowParams);
        // The message follows using the drag-end offsets, whatever the value of isTouchFinished.
        positionMessage(true);
    }

    /**
     * 根据按钮所在的屏幕侧面重新定位快捷消息
     */
    final void positionMessage(boolean dragEnd) {
        // Left of the midpoint, the message starts to the right of the button; otherwise it ends
        // at the button, offset by its width. The dragEnd offsets (37 dp and 3 dp) are the ones
        // showLinkText uses when isAlternateLayout is false. The other pair (17 dp and 23 dp)
        // matches isAlternateLayout true.
        if (dragEnd) {
            // 判断按钮在屏幕的哪个侧面，决定消息在右方还是左方
            if (windowParams.x <= (screenWidth - buttonWidth) / 2) {
                messageView.moveTo(
                        windowParams.x + FendedexApp.dipToPx(37),
                        windowParams.y);
            } else {
                // Uses the message's measured width, which is 0 before it has been laid out.
                messageView.moveTo(windowParams.x - messageView.getWidth() + FendedexApp.dipToPx(3),
                        windowParams.y);
            }
        } else {
            // 判断按钮在屏幕的哪个侧面，决定消息在右方还是左方
            if (windowParams.x <= (screenWidth - buttonWidth) / 2) {
                messageView.moveTo(
                        windowParams.x + FendedexApp.dipToPx(17),
                        windowParams.y);
            } else {
                messageView.moveTo(windowParams.x - messageView.getWidth() + FendedexApp.dipToPx(23),
                        windowParams.y);
            }
        }
    }

    // 检查手指是否落在“隐藏”区域，落在其中时不保存窗口位置
    private boolean handleHideAreaHit(boolean isFinished) {
        RelativeLayout view = optionAreaView.getHideArea();
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // 以按钮宽度和控件高度扩张热点范围
        float greaterThanLeft = location[0] - buttonWidth;
        float greaterThanTop = location[1] - viewHeight;
        float lessThanRight = location[0] + view.getWidth() + buttonWidth;
        float lessThanBottom = location[1] + view.getHeight() + viewHeight;

        // The test uses the finger position, not the window position.
        if (rawX >= greaterThanLeft && rawX <= lessThanRight
                && rawY >= greaterThanTop && rawY <= lessThanBottom) {
            if (isFinished) {
                // With confirmation on, hiding waits for the alert. Otherwise the icon hides now
                // and the foreground package name, unless there is none or it is this app's own,
                // is stored in AppContext.hiddenPackageName.
                if (FendedexAppPrefs.isShowHideFloatViewTips()) {
                    // 显示自定义的确认提示框
                    FloatViewHideAlert hideAlert = new FloatViewHideAlert(getContext());
                    // The alert must be set up before it is added, because addToWindow relies on
                    // the params filled in setupViews.
                    hideAlert.setupViews();
                    hideAlert.addToWindow();
                } else {
                    this.setVisibility(View.GONE);
                    ActivityManager am = (ActivityManager) GlobalVars.context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                    ComponentName topActivity = tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity;
                    if (topActivity != null && !topActivity.getPackageName().equals(GlobalVars.context.getPackageName())) {
                        AppContext.hiddenPackageName = topActivity.getPackageName();
                    }
                }
                // Tracked on every release over the hide area, with or without confirmation.
                FendedexApp.mtaTrack("fv_hidden_btn");
            } else {
                // While still dragging, only the highlight changes; the caller gets true either
                // way.
                optionAreaView.highlightHideArea();
            }
            return true;
        } else {
            // Leaving the area removes the highlight on each move.
            optionAreaView.resetHideArea();
        }

        return false;
    }

    // 检查是否在清除区域，如果在的话，要做处理
    private boolean handleClearAreaHit(boolean isFinished) {
        RelativeLayout view = optionAreaView.getClearArea();
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // 以按钮宽度和控件高度扩张热点范围
        float greaterThanLeft = location[0] - buttonWidth;
        float greaterThanTop = location[1] - viewHeight;
        float lessThanRight = location[0] + view.getWidth() + buttonWidth;
        float lessThanBottom = location[1] + view.getHeight() + viewHeight;

        if (rawX >= greaterThanLeft && rawX <= lessThanRight
                && rawY >= greaterThanTop && rawY <= lessThanBottom) {
            if (isFinished) {
                FendedexApp.mtaTrack("fv_clear_btn");
                this.setVisibility(View.GONE);
                // The logo and side params are restored before the launch, so the icon looks
                // normal when it is shown again.
                mainButton.setImageResource(R.drawable.fv_logo_selector);
                // 恢复布局参数
                if (windowParams.x <= (screenWidth - buttonWidth) / 2) {
                    mainButton.setLayoutParams(alignLeftParams);
                } else {
                    mainButton.setLayoutParams(alignRightParams);
                }
                // The rocket starts at the finger's screen coordinates. RocketLaunchCallback is
                // the RocketLaunchListener handed to launch and receives this icon.
                rocketView.launch((int) rawX, (int) rawY, new RocketLaunchCallback(this));
            } else {
                // While the finger is over the clear area, the button shows the rocket image in
                // the larger 80 by 200 dp params.
                mainButton.setImageResource(R.drawable.rocket_icon);
                // 显示全尺寸的火箭图标
                mainButton.setLayoutParams(rocketParams);
            }
            // The message is hidden over the clear area, both while hovering and on release.
            messageView.setVisibility(View.GONE);
            return true;
        } else {
            mainButton.setImageResource(R.drawable.fv_logo_selector);
            if (windowParams.x <= (screenWidth - buttonWidth) / 2) {
                mainButton.setLayoutParams(alignLeftParams);
            } else {
                mainButton.setLayoutParams(alignRightParams);
            }

            // Outside the area, the message reappears only if AssistantService still marks it as
            // showing.
            if (AssistantService.isMessageShowing) {
                messageView.setVisibility(View.VISIBLE);
            }
        }

        return false;
    }

    public Handler getMessageHandler() {
        return messageHandler;
    }

    // 只是重新显示图标的作用
    public void show() {
        setVisibility(View.VISIBLE);
        // Removing before posting leaves a single pending auto-hide, so the 10 s count starts
        // over.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, AUTO_HIDE_DELAY);
    }

    public void resetIcon() {
        // The default logo is set only when no overlay is on screen.
        if (overlayView == null || !overlayView.isShown()) {
            this.mainButton.setImageResource(R.drawable.fv_logo_d);
        }
    }

    // 显示时若当前游戏即是游戏区的游戏就切换到游戏区视图，并定时执行恢复；隐藏时取消定时
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Compared against the global redirect order's package code; on a match the icon
            // switches straight to the overlay.
            if (GlobalVars.fvRedirectOrderModel != null && game.packageName.equals(GlobalVars.fvRedirectOrderModel.getPackage_code())) {
                // showOverlay calls setVisibility(GONE) back into this method, which cancels the
                // restore timer. scheduleRestore below then posts it again, so the icon ends up
                // hidden with a restore pending.
                showOverlay();
            }
            scheduleRestore();
        } else {
            cancelRestore();
        }
    }

    private void showOverlay() {
        // The overlay is created and added to the window once, then only shown or hidden.
        if (overlayView == null) {
            overlayView = new FloatViewOverlay(GlobalVars.context, game);
            windowManager.addView(overlayView, OverlayWindowParams.getInstance().getLayoutParams());
        }

        // Hidden through the override, which cancels the restore timer.
        setVisibility(View.GONE);
        overlayView.setVisibility(View.VISIBLE);
        // A visible text message is passed on as a tip on the overlay.
        if (messageView.getVisibility() == View.VISIBLE) {
            overlayView.showMessageTip();
        }
    }

    /***************************************************** 视图调整 ********************************************************/

    private RelativeLayout.LayoutParams alignLeftParams = new RelativeLayout.LayoutParams(FendedexApp.dipToPx(40),
            FendedexApp.dipToPx(40));
    /**
     * Shared 40 dp square params. Their alignment rules are added once in setupAnimations.
     */
    private RelativeLayout.LayoutParams alignRightParams = new RelativeLayout.LayoutParams(FendedexApp.dipToPx(40),
            FendedexApp.dipToPx(40));
    /**
     * 80 by 200 dp, twice the icon width, used for the rocket image while over the clear area.
     */
    private RelativeLayout.LayoutParams rocketParams = new RelativeLayout.LayoutParams(FendedexApp.dipToPx(80),
            FendedexApp.dipToPx(200));
    // 决定文字消息相对按钮的偏移量
    boolean isAlternateLayout = false;

    /**
     * Initialized with the other fields before the constructor body runs, so setupAnimations can
     * attach it.
     */
    Animation.AnimationListener animationListener = new EdgeAnimationListener(this);
    /***************************************************** 进入游戏区 ********************************************************/
    private static final int DELAY_TIME_BEFORE_HIDE_AFTER_EXIT_GAME_ZONE = 1000;
    /**
     * Runs both the icon restore timer and the 15 s message dismiss timer.
     */
    Handler delayHandler = new Handler();
    Runnable restoreIconRunnable = new RestoreIconRunnable(this);
    private void scheduleRestore() {
        // Fires restoreIconRunnable one second after the icon becomes visible.
        delayHandler.postDelayed(restoreIconRunnable, DELAY_TIME_BEFORE_HIDE_AFTER_EXIT_GAME_ZONE);
    }

    private void cancelRestore() {
        // 隐藏时清除定时器
        delayHandler.removeCallbacks(restoreIconRunnable);
    }

    /***************************************************** 文字推送 ********************************************************/
    // 加载网络消息的句柄
    Handler messageHandler = new TxtLinkHandler(this);
    private FendedexHttpService httpClient;

    /**
     * Request id, matched again in onProcessData.
     */
    private static final int REQUEST_TXT_LINK = 2000;

    /**
     * Sends the last stored message id, which onProcessData updates after each link it receives,
     * together with this game's package name and id.
     */
    final void requestTxtLink() {
        FvTxtLinkByPackageNameParam param = new FvTxtLinkByPackageNameParam();
        param.setId(FendedexAppPrefs.getFvLastMsgId());
        param.setPackage_name(this.game.packageName);
        param.setGame_id(this.game.gameId);
        param.setTag("fv_message");
        // The request id comes back as the first argument of onProcessData and selects the case
        // there.
        httpClient.start(REQUEST_TXT_LINK,
                "other.get_txt_link_list_by_packagename", param,
                FvTxtLinkModel.class);
    }

    @Override
    public void onProcessData(int id, Object obj, Object... args)
            throws Exception {
        switch (id) {
            case REQUEST_TXT_LINK:
                FvTxtLinkModel result = (FvTxtLinkModel) obj;
                // A null result or a missing link shows nothing and leaves the stored id
                // unchanged.
                if (result != null && result.getLink() != null) {
                    final String title = result.getLink().title;
                    // Stored before display, so the next request carries this link's id.
                    FendedexAppPrefs.setFvLastMsgId(result.getLink().id);
                    showLinkText(title);
                }
                break;
        }
    }

    /**
     * Cancelled and failed requests are ignored, and no message is shown.
     */
    @Override
    public void onCancel(int id, Object... args) {
    }

    @Override
    public void onException(int id, Exception e, Object... args) {
    }

    // 定时隐藏消息
    Runnable hideLinkRunnable = new MessageDismissRunnable(this);

    // 消息隐藏消失后的动作
    @Override
    public void onDismiss() {
        // showOverlay runs while the message is still visible, so the overlay receives the message
        // tip before the message is hidden.
        showOverlay();
        messageView.setVisibility(View.GONE);
    }

    /**
     * 15 seconds, timed on delayHandler, which is cleared together with the other timers on
     * detach.
     */
    private static final int AUTO_DISMISS_TIME = 15 * 1000;

    private void showLinkText(final String text) {
        // isAlternateLayout chooses between the same two offset pairs that positionMessage uses.
        if (isAlternateLayout) {
            // 判断按钮在屏幕的哪个侧面，决定消息在右方还是左方
            if (windowParams.x <= (screenWidth - buttonWidth) / 2) {
                messageView.showText(text, windowParams.x + FendedexApp.dipToPx(17),
                        windowParams.y);
            } else {
                messageView.showText(text, windowParams.x - messageView.getWidth() + FendedexApp.dipToPx(23),
                        windowParams.y);
            }
        } else {
            // 判断按钮在屏幕的哪个侧面，决定消息在右方还是左方
            if (windowParams.x <= (screenWidth - buttonWidth) / 2) {
                messageView.showText(text, windowParams.x + FendedexApp.dipToPx(37),
                        windowParams.y);
            } else {
                messageView.showText(text, windowParams.x - messageView.getWidth() + FendedexApp.dipToPx(3),
                        windowParams.y);
            }
        }
        messageView.setVisibility(View.VISIBLE);
        // Removing first restarts the 15 s dismiss timer when a new message arrives while one is
        // already showing.
        delayHandler.removeCallbacks(hideLinkRunnable);
        delayHandler.postDelayed(hideLinkRunnable, AUTO_DISMISS_TIME);
    }

    /***************************************************** 拖动功能 ********************************************************/
    // 开始拖动时的窗体坐标
    float windowStartX;
    /**
     * Window x and y when the drag began. Like the touch fields below, they are written outside
     * this class.
     */
    float windowStartY;
    // 开始拖动时的手指触碰位置
    float touchOffsetX;
    float touchOffsetY;
    // 当前手指的触碰位置
    float rawX;
    /**
     * Current finger position in screen pixels, read by the drag, the hit tests and the rocket
     * launch.
     */
    float rawY;
}
