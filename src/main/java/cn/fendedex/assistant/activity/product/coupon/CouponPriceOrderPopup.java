/*
 * Shows a full-width dropdown with three price orderings and reports the chosen one to a single
 * registered listener. The constructor inflates the layout and binds the three option views
 * through ButterKnife. It also makes a tap on the rest of the content close the popup. Each option
 * click becomes an order code plus the option's visible label, which is passed to onChange; the
 * popup does not dismiss itself on an option click. On API 24 and later, showAsDropDown first
 * sizes the popup to the screen space below the anchor.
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

public class CouponPriceOrderPopup extends PopupWindow {

    @BindView(R.id.tv_order_default)
    TextView tvOrderDefault;
    @BindView(R.id.tv_high_to_low)
    TextView tvHighToLow;
    @BindView(R.id.tv_low_to_high)
    TextView tvLowToHigh;

    /**
     * Only one listener is kept: setting another replaces it, and null makes option clicks do
     * nothing.
     */
    OnCouponPriceOrderChangeListener listener;

    public CouponPriceOrderPopup(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_coupon_price_order, null);
        setContentView(contentView);
        // ButterKnife.bind looks up CouponPriceOrderPopup_ViewBinding, which fills the three
        // TextView fields and routes their clicks to onViewClicked; those fields are null until
        // this runs.
        ButterKnife.bind(this, contentView);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background has to be set for outside touches to dismiss the popup on older platform
        // versions.
        this.setBackgroundDrawable(new ColorDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.pop_animation);
    }
    @OnClick({R.id.tv_order_default, R.id.tv_high_to_low, R.id.tv_low_to_high})
    public void onViewClicked(View view) {
        // Codes are 0 for default, 1 for high to low and 2 for low to high; an id not listed below
        // keeps 0.
        int order = 0;
        switch (view.getId()) {
            case R.id.tv_order_default:
                order = 0;
                break;
            case R.id.tv_high_to_low:
                order = 1;
                break;
            case R.id.tv_low_to_high:
                order = 2;
                break;
        }
        if (listener != null){
            // The label is read from the clicked view, so each bound id must be a TextView;
            // tapping tv_high_to_low sends (1, that view's text).
            listener.onChange(order, ((TextView)view).getText().toString());
        }
    }

    public void setOnCouponPriceOrderChangeListener(OnCouponPriceOrderChangeListener listener){
        this.listener = listener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On 7.0+ the popup height is set to the space below the anchor
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Example: a 1920 px screen with the anchor's visible bottom at 400 px gives a height
            // of 1520 px, filling everything below the anchor.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;

            // This replaces the constructor's WRAP_CONTENT height and stays in effect for later
            // shows.
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    public interface OnCouponPriceOrderChangeListener{
        void onChange(int order, String orderDesc);
    }
}
