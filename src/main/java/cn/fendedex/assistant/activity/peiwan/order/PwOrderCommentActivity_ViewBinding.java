/*
 * Connects PwOrderCommentActivity's avatar, labels, star bar, comment field, length counter and
 * submit button to its fields, routes submit clicks to onClicke_submit, and clears everything on
 * unbind. The one-argument constructor searches the activity window's decor view, so it works only
 * after setContentView, which the activity calls before ButterKnife.bind. Every lookup is
 * required, so a layout without one of these ids, or with a view of another type there, makes
 * binding throw.
 */
package cn.fendedex.assistant.activity.peiwan.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import cn.fendedex.assistant.widget.StarBar;

import com.facebook.drawee.view.SimpleDraweeView;

public class PwOrderCommentActivity_ViewBinding implements Unbinder {
  private PwOrderCommentActivity target;

  /**
   * Held so that unbind can remove the click listener after the target's fields are nulled.
   */
  private View btnSubmitClick;

  @UiThread
  public PwOrderCommentActivity_ViewBinding(PwOrderCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwOrderCommentActivity_ViewBinding(final PwOrderCommentActivity target, View source) {
    this.target = target;

    View view;
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", SimpleDraweeView.class);
    target.txtSkillName = Utils.findRequiredViewAsType(source, R.id.txt_skill_name, "field 'txtSkillName'", TextView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txtUserName'", TextView.class);
    target.starBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'starBar'", StarBar.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.tvEtLength = Utils.findRequiredViewAsType(source, R.id.tv_et_length, "field 'tvEtLength'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClicke_submit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitClick = view;
    // Debouncing drops a second tap that comes before the first one is handled, so a quick double
    // tap does not send the comment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicke_submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwOrderCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.txtSkillName = null;
    target.txtUserName = null;
    target.starBar = null;
    target.etComment = null;
    target.tvEtLength = null;
    target.btnSubmit = null;

    // Detaching the listener drops the button's reference back to the activity.
    btnSubmitClick.setOnClickListener(null);
    btnSubmitClick = null;
  }
}
