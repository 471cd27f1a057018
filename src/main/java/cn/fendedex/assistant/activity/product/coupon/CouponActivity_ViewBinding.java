/*
 * Connects CouponActivity's annotated fields and click handlers to its layout. The constructor
 * looks up each required view under the given root, or under the window's decor view, and assigns
 * it to the target field. It gives each clickable view a debounced listener that calls the
 * matching handler method. unbind reverses this by nulling the target's fields and detaching every
 * listener, and it can run only once.
 */
package cn.fendedex.assistant.activity.product.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.ViewFlow;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

/**
 * Keeps the target and each clickable view so that unbind can detach the listeners later.
 */
public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  private View generalLayoutClickView;
  private View gameOptionLayoutClickView;
  private View priceOptionLayoutClickView;
  private View priceBetweenOptionLayoutClickView;
  private View bannerDeleteClickView;

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target) {
    // When no root is given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // description string names the field in that error.
    target.layout_banner = Utils.findRequiredViewAsType(source, R.id.layout_banner, "field 'layout_banner'", RelativeLayout.class);
    target.viewflow = Utils.findRequiredViewAsType(source, R.id.viewflow, "field 'viewflow'", ViewFlow.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", RadioGroup.class);
    target.generalView = Utils.findRequiredViewAsType(source, R.id.general_view, "field 'generalView'", TextView.class);
    View view;
    // Views that back both a field and a handler are found once, cast for the field and kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.general_layout, "field 'generalLayout' and method 'onClick_general'");
    target.generalLayout = Utils.castView(view, R.id.general_layout, "field 'generalLayout'", RelativeLayout.class);
    generalLayoutClickView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the first click's
    // handling has returned to the main looper.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_general();
      }
    });
    target.currentGameView = Utils.findRequiredViewAsType(source, R.id.current_game_view, "field 'currentGameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.game_option_layout, "field 'gameOptionLayout' and method 'onClick_game'");
    target.gameOptionLayout = Utils.castView(view, R.id.game_option_layout, "field 'gameOptionLayout'", RelativeLayout.class);
    gameOptionLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_game();
      }
    });
    target.priceOrderContentView = Utils.findRequiredViewAsType(source, R.id.price_content_view, "field 'priceOrderContentView'", TextView.class);
    target.priceArrowView = Utils.findRequiredViewAsType(source, R.id.price_arrow_view, "field 'priceArrowView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.price_option_layout, "field 'priceOptionLayout' and method 'onClick_priceOrder'");
    target.priceOptionLayout = Utils.castView(view, R.id.price_option_layout, "field 'priceOptionLayout'", RelativeLayout.class);
    priceOptionLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_priceOrder();
      }
    });
    target.priceBetweenContentView = Utils.findRequiredViewAsType(source, R.id.price_between_view, "field 'priceBetweenContentView'", TextView.class);
    target.priceBetweenArrowView = Utils.findRequiredViewAsType(source, R.id.price_between_arrow_view, "field 'priceBetweenArrowView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.price_between_option_layout, "field 'priceBetweenOptionLayout' and method 'onClick_priceBetween'");
    target.priceBetweenOptionLayout = Utils.castView(view, R.id.price_between_option_layout, "field 'priceBetweenOptionLayout'", RelativeLayout.class);
    priceBetweenOptionLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_priceBetween();
      }
    });
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    // The banner close view has a click handler but no field.
    view = Utils.findRequiredView(source, R.id.img_banner_delete, "method 'onClick_delBanner'");
    bannerDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_delBanner();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    // A second unbind throws instead of failing on already-null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind fails at the check above.
    this.target = null;

    target.layout_banner = null;
    target.viewflow = null;
    target.indicator = null;
    target.generalView = null;
    target.generalLayout = null;
    target.currentGameView = null;
    target.gameOptionLayout = null;
    target.priceOrderContentView = null;
    target.priceArrowView = null;
    target.priceOptionLayout = null;
    target.priceBetweenContentView = null;
    target.priceBetweenArrowView = null;
    target.priceBetweenOptionLayout = null;
    target.mPullRefreshListView = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // classes.
    generalLayoutClickView.setOnClickListener(null);
    generalLayoutClickView = null;
    gameOptionLayoutClickView.setOnClickListener(null);
    gameOptionLayoutClickView = null;
    priceOptionLayoutClickView.setOnClickListener(null);
    priceOptionLayoutClickView = null;
    priceBetweenOptionLayoutClickView.setOnClickListener(null);
    priceBetweenOptionLayoutClickView = null;
    bannerDeleteClickView.setOnClickListener(null);
    bannerDeleteClickView = null;
  }
}
