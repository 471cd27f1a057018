package cn.fendedex.assistant.activity.peiwan.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds the ConvViewHolder fields by id from the row view. findRequiredView fails if the layout
 * lacks any of these ids.
 */
public class PwMsgAdapter$ConvViewHolder$$ViewBinder<T extends PwMsgAdapter.ConvViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.conv_img, "field 'convImg'");
    target.convImg = finder.castView(view, R.id.conv_img, "field 'convImg'");
    view = finder.findRequiredView(source, R.id.conv_tip, "field 'convTip'");
    target.convTip = finder.castView(view, R.id.conv_tip, "field 'convTip'");
    view = finder.findRequiredView(source, R.id.conv_title, "field 'convTitle'");
    target.convTitle = finder.castView(view, R.id.conv_title, "field 'convTitle'");
    view = finder.findRequiredView(source, R.id.conv_msg, "field 'convMsg'");
    target.convMsg = finder.castView(view, R.id.conv_msg, "field 'convMsg'");
    view = finder.findRequiredView(source, R.id.conv_time, "field 'convTime'");
    target.convTime = finder.castView(view, R.id.conv_time, "field 'convTime'");
    view = finder.findRequiredView(source, R.id.layout_conversation, "field 'layoutConversation'");
    target.layoutConversation = finder.castView(view, R.id.layout_conversation, "field 'layoutConversation'");
  }

  /**
   * Clears every field bound above, so the holder keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.convImg = null;
    target.convTip = null;
    target.convTitle = null;
    target.convMsg = null;
    target.convTime = null;
    target.layoutConversation = null;
  }
}
