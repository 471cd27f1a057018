package cn.fendedex.assistant.activity.peiwan.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fendedex.assistant.R;

/**
 * Binds the prompt text and both buttons, giving each button a listener paired with the method
 * named in its description. A missing id in dialog_default_style throws with the quoted field
 * name.
 */
public class PwHandlerOrderDialog$$ViewBinder<T extends PwHandlerOrderDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
    target.contentText = finder.castView(view, R.id.content_text, "field 'contentText'");
    view = finder.findRequiredView(source, R.id.positiveButton, "field 'positiveButton' and method 'onClick_positiveButton'");
    target.positiveButton = finder.castView(view, R.id.positiveButton, "field 'positiveButton'");
    view.setOnClickListener(new HandlerDialogPositiveClickListener(this, target));
    view = finder.findRequiredView(source, R.id.negativeButton, "field 'negativeButton' and method 'onClick_negativeButton'");
    target.negativeButton = finder.castView(view, R.id.negativeButton, "field 'negativeButton'");
    view.setOnClickListener(new HandlerDialogNegativeClickListener(this, target));
  }

  /**
   * Clears the view references. The click listeners set in bind remain on the buttons.
   */
  @Override public void unbind(T target) {
    target.contentText = null;
    target.positiveButton = null;
    target.negativeButton = null;
  }
}
