package cn.fendedex.assistant.activity.homepage.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class ViewHolderHead_ViewBinding implements Unbinder {
  private ViewHolderHead target;

  private View userhead_imgClick;
  private View login_noticeClick;
  private View settingClick;
  private View messageClick;
  private View bind_mobileClick;
  private View get_douClick;
  private View layout_vipClick;

  @UiThread
  public ViewHolderHead_ViewBinding(final ViewHolderHead target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.userhead_img, "field 'userhead_img' and method 'onClick_headImg'");
    target.userhead_img = Utils.castView(view, R.id.userhead_img, "field 'userhead_img'", SimpleDraweeView.class);
    userhead_imgClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_headImg();
      }
    });
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_notice, "field 'login_notice' and method 'onClick_headImg'");
    target.login_notice = Utils.castView(view, R.id.login_notice, "field 'login_notice'", TextView.class);
    login_noticeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_headImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onClick_setting'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", ImageButton.class);
    settingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_setting();
      }
    });
    target.message_data = Utils.findRequiredViewAsType(source, R.id.message_data, "field 'message_data'", TextView.class);
    view = Utils.findRequiredView(source, R.id.message, "field 'message' and method 'onClick_msg'");
    target.message = Utils.castView(view, R.id.message, "field 'message'", ImageButton.class);
    messageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_msg();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_mobile, "field 'bind_mobile' and method 'onClick_bindMobile'");
    target.bind_mobile = Utils.castView(view, R.id.bind_mobile, "field 'bind_mobile'", TextView.class);
    bind_mobileClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_bindMobile();
      }
    });
    view = Utils.findRequiredView(source, R.id.get_dou, "field 'get_dou' and method 'onClick_getDou'");
    target.get_dou = Utils.castView(view, R.id.get_dou, "field 'get_dou'", TextView.class);
    get_douClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_getDou();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_vip, "field 'layout_vip' and method 'onClick_vip'");
    target.layout_vip = Utils.castView(view, R.id.layout_vip, "field 'layout_vip'", LinearLayout.class);
    layout_vipClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_vip();
      }
    });
    target.vip_level_name = Utils.findRequiredViewAsType(source, R.id.vip_level_name, "field 'vip_level_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolderHead target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userhead_img = null;
    target.nickname = null;
    target.login_notice = null;
    target.setting = null;
    target.message_data = null;
    target.message = null;
    target.bind_mobile = null;
    target.get_dou = null;
    target.layout_vip = null;
    target.vip_level_name = null;

    userhead_imgClick.setOnClickListener(null);
    userhead_imgClick = null;
    login_noticeClick.setOnClickListener(null);
    login_noticeClick = null;
    settingClick.setOnClickListener(null);
    settingClick = null;
    messageClick.setOnClickListener(null);
    messageClick = null;
    bind_mobileClick.setOnClickListener(null);
    bind_mobileClick = null;
    get_douClick.setOnClickListener(null);
    get_douClick = null;
    layout_vipClick.setOnClickListener(null);
    layout_vipClick = null;
  }
}
