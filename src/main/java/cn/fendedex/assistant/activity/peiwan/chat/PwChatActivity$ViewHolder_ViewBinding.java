/*
 * Looks up the chat screen's bottom bar, message list, input field, emoticon pager and load-more
 * spinner inside a source view and stores them on a PwChatActivity.ViewHolder. It also routes
 * clicks on the emoticon icon and the send button to the holder's handler methods. The constructor
 * does all binding at once; unbind reverses it and may be called only once.
 */
package cn.fendedex.assistant.activity.peiwan.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

public class PwChatActivity$ViewHolder_ViewBinding implements Unbinder {
  private PwChatActivity.ViewHolder target;

  /**
   * Kept only so unbind can detach the click listener from this exact view later.
   */
  private View ivEmoticonsClick;
  private View btnSendClick;

  @UiThread
  public PwChatActivity$ViewHolder_ViewBinding(final PwChatActivity.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source or the view has another type; the quoted text names
    // the field in that error.
    target.barBottom = Utils.findRequiredViewAsType(source, R.id.bar_bottom, "field 'barBottom'", LinearLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.etSendmessage = Utils.findRequiredViewAsType(source, R.id.et_sendmessage, "field 'etSendmessage'", EditText.class);
    // Fetched as a plain View first so the same instance serves both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_emoticons, "field 'ivEmoticons' and method 'onClick_ivEmoticons'");
    target.ivEmoticons = Utils.castView(view, R.id.iv_emoticons, "field 'ivEmoticons'", ImageView.class);
    ivEmoticonsClick = view;
    // The debouncing listener drops rapid repeat clicks, so one tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_ivEmoticons();
      }
    });
    target.edittextLayout = Utils.findRequiredViewAsType(source, R.id.edittext_layout, "field 'edittextLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick_send'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    btnSendClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_send();
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", LinearLayout.class);
    target.vPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'vPager'", ViewPager.class);
    target.pointgroup = Utils.findRequiredViewAsType(source, R.id.pointgroup, "field 'pointgroup'", LinearLayout.class);
    target.llFaceContainer = Utils.findRequiredViewAsType(source, R.id.ll_face_container, "field 'llFaceContainer'", RelativeLayout.class);
    target.pbLoadMore = Utils.findRequiredViewAsType(source, R.id.pb_load_more, "field 'pbLoadMore'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwChatActivity.ViewHolder target = this.target;
    // The first call nulls target, so a second call fails here instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barBottom = null;
    target.list = null;
    target.etSendmessage = null;
    target.ivEmoticons = null;
    target.edittextLayout = null;
    target.btnSend = null;
    target.rlBottom = null;
    target.vPager = null;
    target.pointgroup = null;
    target.llFaceContainer = null;
    target.pbLoadMore = null;

    // Removing the listeners stops these views from still reaching the holder through the
    // anonymous listener classes.
    ivEmoticonsClick.setOnClickListener(null);
    ivEmoticonsClick = null;
    btnSendClick.setOnClickListener(null);
    btnSendClick = null;
  }
}
