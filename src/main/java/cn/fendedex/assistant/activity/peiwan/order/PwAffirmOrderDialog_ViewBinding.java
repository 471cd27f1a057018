/*
 * Connects PwAffirmOrderDialog's prompt text and its two buttons to the dialog's fields, routes
 * each button's clicks to its handler method, and undoes all of this on unbind. The one-argument
 * constructor searches the dialog window's decor view, so the dialog's content must already be
 * set, which its onCreate does before binding.
 */
package cn.fendedex.assistant.activity.peiwan.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class PwAffirmOrderDialog_ViewBinding implements Unbinder {
  private PwAffirmOrderDialog target;

  /**
   * The clicked views are kept apart from the target's fields, so unbind can still detach their
   * listeners after those fields are nulled.
   */
  private View positiveButtonClick;
  private View negativeButtonClick;

  @UiThread
  public PwAffirmOrderDialog_ViewBinding(PwAffirmOrderDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwAffirmOrderDialog_ViewBinding(final PwAffirmOrderDialog target, View source) {
    this.target = target;

    View view;
    target.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.positiveButton, "field 'positiveButton' and method 'onClick_positiveButton'");
    target.positiveButton = Utils.castView(view, R.id.positiveButton, "field 'positiveButton'", Button.class);
    positiveButtonClick = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive before the previous
    // click has been handled, so a quick double tap does not start two confirmation requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_positiveButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.negativeButton, "field 'negativeButton' and method 'onClick_negativeButton'");
    target.negativeButton = Utils.castView(view, R.id.negativeButton, "field 'negativeButton'", Button.class);
    negativeButtonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_negativeButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwAffirmOrderDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentText = null;
    target.positiveButton = null;
    target.negativeButton = null;

    // Removing the listeners breaks the link from the views back to the dialog.
    positiveButtonClick.setOnClickListener(null);
    positiveButtonClick = null;
    negativeButtonClick.setOnClickListener(null);
    negativeButtonClick = null;
  }
}
