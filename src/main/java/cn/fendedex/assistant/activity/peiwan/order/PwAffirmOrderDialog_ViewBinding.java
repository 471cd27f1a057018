package cn.fendedex.assistant.activity.peiwan.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fendedex.assistant.R;

/**
 * Binds the prompt text and both buttons. Each button gets its own click listener, paired with the
 * method named in its description string. Every id must exist in dialog_default_style, or binding
 * throws with the quoted field name.
 */
public class PwAffirmOrderDialog$$ViewBinder<T extends PwAffirmOrderDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
    target.contentText = finder.castView(view, R.id.content_text, "field 'contentText'");
    view = finder.findRequiredView(source, R.id.positiveButton, "field 'positiveButton' and method 'onClick_positiveButton'");
    target.positiveButton = finder.castView(view, R.id.positiveButton, "field 'positiveButton'");
    view.setOnClickListener(new AffirmDialogPositiveClickListener(this, target));
    view = finder.findRequiredView(source, R.id.negativeButton, "field 'negativeButton' and method 'onClick_negativeButton'");
    target.negativeButton = finder.castView(view, R.id.negativeButton, "field 'negativeButton'");
    view.setOnClickListener(new AffirmDialogNegativeClickListener(this, target));
  }

  /**
   * Drops the view references. The listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.contentText = null;
    target.positiveButton = null;
    target.negativeButton = null;
  }
}
