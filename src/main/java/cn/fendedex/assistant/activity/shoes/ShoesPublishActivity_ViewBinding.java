/*
 * Connects a ShoesPublishActivity to its layout. The constructor looks up fourteen required views
 * by id and stores them in the activity's fields. It also attaches debounced click listeners to
 * four more views, which call onclick_game, onclick_subtype, onclick_area and onclick_submit on
 * the activity. Those four views are kept in this object's own fields so that unbind can detach
 * them. The first unbind call nulls every activity field and listener, and any later call throws,
 * so the binding must be built after the layout is set and released at most once.
 */
package cn.fendedex.assistant.activity.shoes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.FixGridLayout;

public class ShoesPublishActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the binding as already released.
   */
  private ShoesPublishActivity target;

  /**
   * Kept so unbind can remove this view's click listener; the three view fields below serve the
   * same purpose for their own handlers.
   */
  private View view7f0903c3;

  private View view7f0903c4;

  private View view7f0903b9;

  private View view7f0903eb;

  @UiThread
  public ShoesPublishActivity_ViewBinding(ShoesPublishActivity target) {
    // Searches the window's decor view, so every id must be present somewhere in the activity's
    // content once its layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoesPublishActivity_ViewBinding(final ShoesPublishActivity target, View source) {
    this.target = target;

    // Reused for each click target in turn; each found view is copied into its own field before
    // this variable is overwritten.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted text names the field in that error.
    target.tvGame = Utils.findRequiredViewAsType(source, R.id.tv_game, "field 'tvGame'", TextView.class);
    target.tv_subtype = Utils.findRequiredViewAsType(source, R.id.tv_subtype, "field 'tv_subtype'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.et_product_name = Utils.findRequiredViewAsType(source, R.id.et_product_name, "field 'et_product_name'", EditText.class);
    target.et_product_desc = Utils.findRequiredViewAsType(source, R.id.et_product_desc, "field 'et_product_desc'", EditText.class);
    target.et_product_price = Utils.findRequiredViewAsType(source, R.id.et_product_price, "field 'et_product_price'", EditText.class);
    target.rl_shouxufei = Utils.findRequiredViewAsType(source, R.id.rl_shouxufei, "field 'rl_shouxufei'", RelativeLayout.class);
    target.tv_shouxufei = Utils.findRequiredViewAsType(source, R.id.tv_shouxufei, "field 'tv_shouxufei'", TextView.class);
    target.tv_zhekou = Utils.findRequiredViewAsType(source, R.id.tv_zhekou, "field 'tv_zhekou'", TextView.class);
    target.tv_shijidaozhang = Utils.findRequiredViewAsType(source, R.id.tv_shijidaozhang, "field 'tv_shijidaozhang'", TextView.class);
    target.et_post_mobile = Utils.findRequiredViewAsType(source, R.id.et_post_mobile, "field 'et_post_mobile'", EditText.class);
    target.et_post_user = Utils.findRequiredViewAsType(source, R.id.et_post_user, "field 'et_post_user'", EditText.class);
    target.et_post_address = Utils.findRequiredViewAsType(source, R.id.et_post_address, "field 'et_post_address'", EditText.class);
    target.fixGridLayout = Utils.findRequiredViewAsType(source, R.id.fix_grid_layout, "field 'fixGridLayout'", FixGridLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_game, "method 'onclick_game'");
    view7f0903c3 = view;
    // The debouncing listener drops repeated clicks that arrive before the first one has been
    // handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_game();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_subtype, "method 'onclick_subtype'");
    view7f0903c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_subtype();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_area, "method 'onclick_area'");
    view7f0903b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_area();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onclick_submit'");
    view7f0903eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoesPublishActivity target = this.target;
    // A second unbind fails here because the reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views so they are no longer reachable through
    // its fields.
    target.tvGame = null;
    target.tv_subtype = null;
    target.tv_area = null;
    target.et_product_name = null;
    target.et_product_desc = null;
    target.et_product_price = null;
    target.rl_shouxufei = null;
    target.tv_shouxufei = null;
    target.tv_zhekou = null;
    target.tv_shijidaozhang = null;
    target.et_post_mobile = null;
    target.et_post_user = null;
    target.et_post_address = null;
    target.fixGridLayout = null;

    // Listeners are removed before the references are dropped so these views stop calling into the
    // activity.
    view7f0903c3.setOnClickListener(null);
    view7f0903c3 = null;
    view7f0903c4.setOnClickListener(null);
    view7f0903c4 = null;
    view7f0903b9.setOnClickListener(null);
    view7f0903b9 = null;
    view7f0903eb.setOnClickListener(null);
    view7f0903eb = null;
  }
}
