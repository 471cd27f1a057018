/*
 * Connects a ProductQuestionAdapter.QuestionViewHolder to the views of one question row. The
 * constructor finds each required view by id and stores it in the holder's fields. It gives the
 * delete, edit and submit buttons click listeners that call the holder's matching methods, and
 * keeps those three buttons so unbind can detach them. unbind clears the holder's fields and the
 * listeners, and a second call throws.
 */
package cn.fendedex.assistant.activity.publish.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class ProductQuestionAdapter$QuestionViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private ProductQuestionAdapter.QuestionViewHolder target;

  /**
   * Kept only so unbind can remove the delete button's listener.
   */
  private View view2131230862;

  private View view2131230869;

  private View view2131230922;

  @UiThread
  public ProductQuestionAdapter$QuestionViewHolder_ViewBinding(
      final ProductQuestionAdapter.QuestionViewHolder target, View source) {
    this.target = target;

    // Reused for each clickable view, so it can be cast into the holder field and also kept for
    // unbind.
    View view;
    // The string names the field in the error raised when the layout lacks this id or the view has
    // another type.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvAsk = Utils.findRequiredViewAsType(source, R.id.tv_ask, "field 'tvAsk'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onclick_del'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    view2131230862 = view;
    // The debouncing listener drops repeated clicks in quick succession, so one tap triggers
    // onclick_del once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_del();
      }
    });
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onclick_edit'");
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", Button.class);
    view2131230869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_edit();
      }
    });
    target.etAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'etAnswer'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onclick_submit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view2131230922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_submit();
      }
    });
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductQuestionAdapter.QuestionViewHolder target = this.target;
    // Fails fast when unbind is called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvAsk = null;
    target.btnDelete = null;
    target.tvAnswer = null;
    target.btnEdit = null;
    target.etAnswer = null;
    target.btnSubmit = null;
    target.llEdit = null;

    // Removing the listeners drops their references to target, so the holder is no longer held by
    // the views.
    view2131230862.setOnClickListener(null);
    view2131230862 = null;
    view2131230869.setOnClickListener(null);
    view2131230869 = null;
    view2131230922.setOnClickListener(null);
    view2131230922 = null;
  }
}
