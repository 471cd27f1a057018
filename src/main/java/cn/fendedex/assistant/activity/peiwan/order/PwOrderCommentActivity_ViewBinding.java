package cn.fendedex.assistant.activity.peiwan.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.StarBar;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds the seven views of pw_activity_order_comment. The submit button gets a listener paired
 * with the method named in its description. Each id must exist and match its field type, or
 * binding throws with the quoted name.
 */
public class PwOrderCommentActivity$$ViewBinder<T extends PwOrderCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.txt_skill_name, "field 'txtSkillName'");
    target.txtSkillName = finder.castView(view, R.id.txt_skill_name, "field 'txtSkillName'");
    view = finder.findRequiredView(source, R.id.txt_user_name, "field 'txtUserName'");
    target.txtUserName = finder.castView(view, R.id.txt_user_name, "field 'txtUserName'");
    view = finder.findRequiredView(source, R.id.starBar, "field 'starBar'");
    target.starBar = finder.castView(view, R.id.starBar, "field 'starBar'");
    view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
    target.etComment = finder.castView(view, R.id.et_comment, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.tv_et_length, "field 'tvEtLength'");
    target.tvEtLength = finder.castView(view, R.id.tv_et_length, "field 'tvEtLength'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClicke_submit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new CommentSubmitClickListener(this, target));
  }

  /**
   * Releases all seven view references. The submit listener stays on the button.
   */
  @Override public void unbind(T target) {
    target.imgHead = null;
    target.txtSkillName = null;
    target.txtUserName = null;
    target.starBar = null;
    target.etComment = null;
    target.tvEtLength = null;
    target.btnSubmit = null;
  }
}
