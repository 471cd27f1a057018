package cn.fendedex.assistant.activity.peiwan.chat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fendedex.assistant.R;

public class PwChatActivity$ViewHolder$$ViewBinder<T extends PwChatActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_sendmessage, "field 'etSendmessage'");
    target.etSendmessage = finder.castView(view, R.id.et_sendmessage, "field 'etSendmessage'");
    view = (View) finder.findRequiredView(source, R.id.iv_emoticons, "field 'ivEmoticons' and method 'onClick_ivEmoticons'");
    target.ivEmoticons = finder.castView(view, R.id.iv_emoticons, "field 'ivEmoticons'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick_ivEmoticons();
      }
    });
    view = finder.findRequiredView(source, R.id.edittext_layout, "field 'edittextLayout'");
    target.edittextLayout = finder.castView(view, R.id.edittext_layout, "field 'edittextLayout'");
    view = (View) finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick_send'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick_send();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
    target.rlBottom = finder.castView(view, R.id.rl_bottom, "field 'rlBottom'");
    view = finder.findRequiredView(source, R.id.vPager, "field 'vPager'");
    target.vPager = finder.castView(view, R.id.vPager, "field 'vPager'");
    view = finder.findRequiredView(source, R.id.pointgroup, "field 'pointgroup'");
    target.pointgroup = finder.castView(view, R.id.pointgroup, "field 'pointgroup'");
    view = finder.findRequiredView(source, R.id.ll_face_container, "field 'llFaceContainer'");
    target.llFaceContainer = finder.castView(view, R.id.ll_face_container, "field 'llFaceContainer'");
    view = finder.findRequiredView(source, R.id.bar_bottom, "field 'barBottom'");
    target.barBottom = finder.castView(view, R.id.bar_bottom, "field 'barBottom'");
    view = finder.findRequiredView(source, R.id.pb_load_more, "field 'pbLoadMore'");
    target.pbLoadMore = finder.castView(view, R.id.pb_load_more, "field 'pbLoadMore'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.etSendmessage = null;
    target.ivEmoticons = null;
    target.edittextLayout = null;
    target.btnSend = null;
    target.rlBottom = null;
    target.vPager = null;
    target.pointgroup = null;
    target.llFaceContainer = null;
    target.barBottom = null;
    target.pbLoadMore = null;
    target.list = null;
  }
}
