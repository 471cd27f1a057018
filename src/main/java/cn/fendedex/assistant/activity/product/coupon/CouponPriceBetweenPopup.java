/*
 * Dropdown of original-price ranges that reports the tapped option's position and visible text to
 * a single listener. Positions run from 0 to 6 by view id, so the receiver's switch must use the
 * same order; here CouponFragment turns them into price conditions. Dismissal on a choice is left
 * to the listener, while taps on the background or outside close the popup.
 */
package cn.fendedex.assistant.activity.product.coupon;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.R;

public class CouponPriceBetweenPopup extends PopupWindow {
    @BindView(R.id.tv_between_no)
    TextView tvBetweenNo;
    @BindView(R.id.tv_between_0_10)
    TextView tvBetween010;
    @BindView(R.id.tv_between_10_20)
    TextView tvBetween1020;
    @BindView(R.id.tv_between_20_50)
    TextView tvBetween2050;
    @BindView(R.id.tv_between_50_100)
    TextView tvBetween50100;
    @BindView(R.id.tv_between_100_500)
    TextView tvBetween100500;
    @BindView(R.id.tv_between_500_more)
    TextView tvBetween500More;

    /**
     * One handler for all seven options; the position comes from the view id, and the cast to
     * TextView relies on every option being a TextView.
     */
    @OnClick({R.id.tv_between_0_10, R.id.tv_between_10_20, R.id.tv_between_20_50, R.id.tv_between_50_100, R.id.tv_between_100_500, R.id.tv_between_500_more,R.id.tv_between_no})
    public void onViewClicked(View v) {
        int position = 0;
        switch (v.getId()) {
            case R.id.tv_between_no:
                position = 0;
                break;
            case R.id.tv_between_0_10:
                position = 1;
                break;
            case R.id.tv_between_10_20:
                position = 2;
                break;
            case R.id.tv_between_20_50:
                position = 3;
                break;
            case R.id.tv_between_50_100:
                position = 4;
                break;
            case R.id.tv_between_100_500:
                position = 5;
                break;
            case R.id.tv_between_500_more:
                position = 6;
                break;
        }
        // With no listener set, a tap does nothing and the popup stays open.
        if (listener != null) {
            listener.onChange(position, ((TextView) v).getText().toString());
        }
    }

    public CouponPriceBetweenPopup(Context context) {

        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.pop_coupon_price_between, null);
        setContentView(view);
        // Fills the @BindView fields and routes option clicks to onViewClicked, so it must run
        // after the content view is inflated.
        ButterKnife.bind(this, view);

        // Taps on the background around the options close the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CouponPriceBetweenPopup.this.dismiss();
            }
        });

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A non-null background together with outside touch lets taps outside the window dismiss
        // it.
        this.setBackgroundDrawable(new ColorDrawable());

        this.setFocusable(true);

        this.setOutsideTouchable(true);
        /*设置弹窗消失时和弹窗出现时的样式*/
        this.setAnimationStyle(R.style.pop_animation);
    }

    /**
     * Null until set; a single listener, replaced by each call to the setter.
     */
    OnCouponPriceBetweenChangeListener listener;

    public void setOnCouponPriceBetweenChangeListener(OnCouponPriceBetweenChangeListener listener) {
        this.listener = listener;
    }


    public interface OnCouponPriceBetweenChangeListener {
        void onChange(int i, String title);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and later the height fills the screen below the anchor, e.g. screen 1920 px
        // with anchor bottom 600 gives 1320; the height stays at that value for later shows.
        if (Build.VERSION.SDK_INT >= 24) {
            //拿到anchor的可见区域，让popupwindow的高度铺满anchor下方的屏幕
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            this.setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

}
