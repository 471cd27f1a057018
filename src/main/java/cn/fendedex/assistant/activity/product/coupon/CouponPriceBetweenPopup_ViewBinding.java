/*
 * Connects CouponPriceBetweenPopup's seven price options to its fields and click handler, and
 * undoes that in unbind. The constructor looks up each option by id in the source view, casts it
 * to TextView, stores it in the popup's field and keeps its own reference to the view. Each view
 * gets a debouncing click listener that forwards the clicked view to onViewClicked, which picks
 * the position by id. unbind clears the popup's fields, detaches those listeners and drops the
 * references, and may run only once.
 */
package cn.fendedex.assistant.activity.product.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class CouponPriceBetweenPopup_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private CouponPriceBetweenPopup target;

    /**
     * Own references to the option views, kept so unbind can detach their listeners after the
     * popup's fields are cleared.
     */
    private View viewBetweenNo;
    private View viewBetween010;
    private View viewBetween1020;
    private View viewBetween2050;
    private View viewBetween50100;
    private View viewBetween100500;
    private View viewBetween500More;

    @UiThread
    public CouponPriceBetweenPopup_ViewBinding(CouponPriceBetweenPopup target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, with a message naming the
        // field and the method that need it.
        view = Utils.findRequiredView(source, R.id.tv_between_no, "field 'tvBetweenNo' and method 'onViewClicked'");
        // castView throws if the found view is not a TextView, with a message naming the field.
        target.tvBetweenNo = Utils.castView(view, R.id.tv_between_no, "field 'tvBetweenNo'", TextView.class);
        viewBetweenNo = view;
        // The clicked view is passed through unchanged so onViewClicked can tell the options apart
        // by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Each remaining option repeats the same lookup, cast and click wiring; its id must also
        // appear in onViewClicked's switch or it reports position 0.
        view = Utils.findRequiredView(source, R.id.tv_between_0_10, "field 'tvBetween010' and method 'onViewClicked'");
        target.tvBetween010 = Utils.castView(view, R.id.tv_between_0_10, "field 'tvBetween010'", TextView.class);
        viewBetween010 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_between_10_20, "field 'tvBetween1020' and method 'onViewClicked'");
        target.tvBetween1020 = Utils.castView(view, R.id.tv_between_10_20, "field 'tvBetween1020'", TextView.class);
        viewBetween1020 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Ids here must match the popup's @BindView ids so the fields it reads are the ones wired
        // up.
        view = Utils.findRequiredView(source, R.id.tv_between_20_50, "field 'tvBetween2050' and method 'onViewClicked'");
        target.tvBetween2050 = Utils.castView(view, R.id.tv_between_20_50, "field 'tvBetween2050'", TextView.class);
        viewBetween2050 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_between_50_100, "field 'tvBetween50100' and method 'onViewClicked'");
        target.tvBetween50100 = Utils.castView(view, R.id.tv_between_50_100, "field 'tvBetween50100'", TextView.class);
        viewBetween50100 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_between_100_500, "field 'tvBetween100500' and method 'onViewClicked'");
        target.tvBetween100500 = Utils.castView(view, R.id.tv_between_100_500, "field 'tvBetween100500'", TextView.class);
        viewBetween100500 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Last option; after this every field bound by the popup is non-null.
        view = Utils.findRequiredView(source, R.id.tv_between_500_more, "field 'tvBetween500More' and method 'onViewClicked'");
        target.tvBetween500More = Utils.castView(view, R.id.tv_between_500_more, "field 'tvBetween500More'", TextView.class);
        viewBetween500More = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponPriceBetweenPopup target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so a failure later in unbind still counts the
        // binding as released.
        this.target = null;

        // Clearing the fields leaves the popup holding no option views; touching them after unbind
        // throws NullPointerException.
        target.tvBetweenNo = null;
        target.tvBetween010 = null;
        target.tvBetween1020 = null;
        target.tvBetween2050 = null;
        target.tvBetween50100 = null;
        target.tvBetween100500 = null;
        target.tvBetween500More = null;

        // Removing each listener stops the views from calling back into the popup through this
        // binding.
        viewBetweenNo.setOnClickListener(null);
        viewBetweenNo = null;
        viewBetween010.setOnClickListener(null);
        viewBetween010 = null;
        viewBetween1020.setOnClickListener(null);
        viewBetween1020 = null;
        viewBetween2050.setOnClickListener(null);
        viewBetween2050 = null;
        viewBetween50100.setOnClickListener(null);
        viewBetween50100 = null;
        viewBetween100500.setOnClickListener(null);
        viewBetween100500 = null;
        viewBetween500More.setOnClickListener(null);
        viewBetween500More = null;
    }
}
