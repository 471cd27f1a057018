package cn.fendedex.assistant.floatview;

import android.view.animation.Animation;

/**
 * 贴边动画结束后，图标只露出一半，快捷消息改用贴边时的偏移量
 */
class EdgeAnimationListener implements Animation.AnimationListener {
    private final FloatViewImg floatView;

    EdgeAnimationListener(FloatViewImg floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        floatView.isAlternateLayout = true;
        floatView.positionMessage(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
