package cn.fendedex.assistant.activity.peiwan.msg;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fendedex.assistant.R;

/**
 * Fills the three TextView fields of a message row holder. Each id must exist in the row layout,
 * or binding throws with the quoted field name.
 */
public class PwOrderMsgAdapter$ViewHolder$$ViewBinder<T extends PwOrderMsgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.timestamp, "field 'timestamp'");
    target.timestamp = finder.castView(view, R.id.timestamp, "field 'timestamp'");
    view = finder.findRequiredView(source, R.id.msg_title, "field 'msgTitle'");
    target.msgTitle = finder.castView(view, R.id.msg_title, "field 'msgTitle'");
    view = finder.findRequiredView(source, R.id.msg_desc, "field 'msgDesc'");
    target.msgDesc = finder.castView(view, R.id.msg_desc, "field 'msgDesc'");
  }

  /**
   * Clears the fields so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.timestamp = null;
    target.msgTitle = null;
    target.msgDesc = null;
  }
}
