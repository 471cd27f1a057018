/*
 * Fills the header row with avatar, name and account controls, and handles taps on them.
 * updateView has two states. A null model shows the logged-out layout with every per-user control
 * hidden. A non-null model fills the avatar, the display name, the phone-binding prompt, the VIP
 * badge, the get_dou button and the unread badge, where the last three also depend on
 * FendedexApp.SHABI_CHANNEL. Most tap handlers proceed only when FendedexApp.loginCheck returns
 * true.
 */
package cn.fendedex.assistant.activity.homepage.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.message.MessageCenterActivity;
import cn.fendedex.assistant.activity.profile.MoblieBindActivity;
import cn.fendedex.assistant.activity.profile.ModifyProfileActivity;
import cn.fendedex.assistant.activity.profile.SettingsActivity;
import cn.fendedex.assistant.http.vo.model.user.UserInfoModel;
import cn.fendedex.assistant.service.PushDataHandler;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 用户信息、通知消息
 */
public class ViewHolderHead {
    Activity activity;

    @BindView(R.id.userhead_img)
    SimpleDraweeView userhead_img;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.login_notice)
    TextView login_notice;
    @BindView(R.id.setting)
    ImageButton setting;
    @BindView(R.id.message_data)
    TextView message_data;
    @BindView(R.id.message)
    ImageButton message;
    @BindView(R.id.bind_mobile)
    TextView bind_mobile;
    @BindView(R.id.get_dou)
    TextView get_dou;
    @BindView(R.id.layout_vip)
    LinearLayout layout_vip;
    @BindView(R.id.vip_level_name)
    TextView vip_level_name;

    public ViewHolderHead(Activity activity, View view) {
        this.activity = activity;
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.setting)
    public void onClick_setting() {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    @OnClick(R.id.message)
    public void onClick_msg() {
        if(FendedexApp.loginCheck()) {
            // Clears the shared flag before opening the message center, and only after the login
            // check passes.
            PushDataHandler.HAS_ANY_ACTIVITY_MSG = false;
            Utils.startActivity(activity, MessageCenterActivity.class);
        }
    }

    @OnClick({R.id.userhead_img, R.id.login_notice})
    public void onClick_headImg() {
        // Without a token, loginCheck is called and its result ignored. With a token, the profile
        // editor opens.
        if(StringUtil.isEmpty(FendedexAppPrefs.getToken())) {
            FendedexApp.loginCheck();
        }
        else {
            Intent intent = new Intent(activity, ModifyProfileActivity.class);
            activity.startActivity(intent);
        }
    }

    @OnClick(R.id.bind_mobile)
    public void onClick_bindMobile() {
        if(FendedexApp.loginCheck()) {
            Intent intent = new Intent(activity, MoblieBindActivity.class);
            activity.startActivity(intent);
        }
    }

    @OnClick(R.id.get_dou)
    public void onClick_getDou() {
        if(FendedexApp.loginCheck()) {
            UILoader.loadQiandaoLingdouUrl(activity);
        }
    }

    @OnClick(R.id.layout_vip)
    public void onClick_vip() {
        if(FendedexApp.loginCheck()) {
            // Records the "ucenter_vip" event before opening the VIP page.
            FendedexApp.mtaTrack("ucenter_vip");
            UILoader.loadVipCenterUrl(activity);
        }
    }

    public void updateView(final UserInfoModel userInfoModel, int msgCount) {
        //未登录
        if(userInfoModel == null) {
            // Logged-out state: every control that needs an account is hidden, so the layout shows
            // only the default avatar and the login prompt.
            userhead_img.setImageResource(R.drawable.userhead_img_unlogin);
            login_notice.setVisibility(View.VISIBLE);  //显示“点击登录”
            nickname.setVisibility(View.GONE);

            bind_mobile.setVisibility(View.GONE);
            get_dou.setVisibility(View.GONE);
            message.setVisibility(View.GONE);
            message_data.setVisibility(View.GONE);
            layout_vip.setVisibility(View.GONE);

        }
        //已登录
        else {
            login_notice.setVisibility(View.GONE);
            nickname.setVisibility(View.VISIBLE);

            //头像
            if(userInfoModel.getHead_img() != null) {
                userhead_img.setImageURI(Uri.parse(userInfoModel.getHead_img()));
            }
            else {
                userhead_img.setImageResource(R.drawable.userhead_img_unlogin);
            }

            if(!StringUtil.isEmpty(userInfoModel.getNickname())) {
                nickname.setText(userInfoModel.getNickname());
            }
            else {
                String mobile = userInfoModel.getMobile();
                // An 11-character number shows its first three and last three characters, for
                // example 12345678901 becomes 123*****901. Any other length falls back to the uid.
                if(StringUtil.isNotEmpty(mobile) && mobile.length() == 11) {
                    String sub1 = mobile.substring(0, 3);
                    String sub2 = mobile.substring(8, 11);
                    nickname.setText(sub1 + "*****" + sub2);
                }
                else {
                    nickname.setText("ID：" + userInfoModel.getUid());
                }
            }


            // The binding prompt shows only for accounts with no mobile number stored.
            if(StringUtil.isEmpty(userInfoModel.getMobile())) {
                bind_mobile.setVisibility(View.VISIBLE);
            }
            else {
                bind_mobile.setVisibility(View.GONE);
            }

            //会员等级
            if(!FendedexApp.SHABI_CHANNEL && userInfoModel.getVip_level() > 0 && StringUtil.isNotEmpty(userInfoModel.getLevel_name())) {
                vip_level_name.setText(userInfoModel.getLevel_name());
                layout_vip.setVisibility(View.VISIBLE);
            }
            else {
                layout_vip.setVisibility(View.GONE);
            }

            if(!FendedexApp.SHABI_CHANNEL) {
                get_dou.setVisibility(View.VISIBLE);
                message.setVisibility(View.VISIBLE);
                //未读消息
                if(msgCount > 0) {
                    // Counts above 99 are capped, so 150 shows "99+" and 5 shows "5". Zero or less
                    // hides the badge.
                    message_data.setText(msgCount > 99 ? "99+" : msgCount + "");
                    message_data.setVisibility(View.VISIBLE);
                }
                else {
                    message_data.setVisibility(View.GONE);
                }
            }
            else {
                get_dou.setVisibility(View.GONE);
                message.setVisibility(View.GONE);
                message_data.setVisibility(View.GONE);
            }
            //vip图标抖动
            layout_vip.clearAnimation();  //清除动画
            if(layout_vip.getVisibility()==View.VISIBLE) {
                //动画加在这里，避免被上面清除
                TranslateAnimation translate = new TranslateAnimation(0, 0, 0, 15);  //位移动画，上下抖动
                translate.setDuration(1000);
                // 19 repeats give 20 runs of 1 s each. REVERSE alternates moving 15 px down and
                // back up, so the badge bobs for about 20 s.
                translate.setRepeatCount(19);  //重复次数
                translate.setRepeatMode(Animation.REVERSE);
                layout_vip.setAnimation(translate);
                translate.start();
            }
        }
    }
}
