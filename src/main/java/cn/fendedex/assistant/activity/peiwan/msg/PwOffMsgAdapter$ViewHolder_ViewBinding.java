package cn.fendedex.assistant.activity.peiwan.msg;

import butterknife.ButterKnife;

import cn.fendedex.assistant.R;

/**
 * Binds the three text views of a message row. Each id must exist in pw_item_off_msg, or binding
 * throws.
 */
public class PwOffMsgAdapter$ViewHolder$$ViewBinder<T extends PwOffMsgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.timestamp = finder.castView(finder.findRequiredView(source, R.id.timestamp, "field 'timestamp'"), R.id.timestamp, "field 'timestamp'");
    target.msgTitle = finder.castView(finder.findRequiredView(source, R.id.msg_title, "field 'msgTitle'"), R.id.msg_title, "field 'msgTitle'");
    target.msgDesc = finder.castView(finder.findRequiredView(source, R.id.msg_desc, "field 'msgDesc'"), R.id.msg_desc, "field 'msgDesc'");
  }

  /**
   * Clears only the three fields.
   */
  @Override
  public void unbind(T target) {
    target.timestamp = null;
    target.msgTitle = null;
    target.msgDesc = null;
  }
}
