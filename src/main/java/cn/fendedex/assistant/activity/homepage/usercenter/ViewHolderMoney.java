package cn.fendedex.assistant.activity.homepage.usercenter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.daijinquan.MyVoucherActivity;
import cn.fendedex.assistant.activity.profile.AuthInfoActivity;
import cn.fendedex.assistant.activity.redpacket.RedpacketActivity;
import cn.fendedex.assistant.http.vo.model.user.UserInfoModel;
import cn.fendedex.assistant.util.Utils;

/**
 * 我的钱包：余额提现、红包、代金券三个入口，都需要登录。
 */
public class ViewHolderMoney {
    LinearLayout layout_wallet;

    Activity activity;

    public ViewHolderMoney(Activity activity, View view) {
        this.activity = activity;
        layout_wallet = (LinearLayout) view.findViewById(R.id.layout_wallet);
        layout_wallet.setOnClickListener(v -> onClick_wallet());
        view.findViewById(R.id.layout_redpacket).setOnClickListener(v -> onClick_redpacket());
        view.findViewById(R.id.layout_voucher).setOnClickListener(v -> onClick_voucher());
    }

    /**
     * 余额提现：AuthInfoActivity 显示实名与银行卡信息并提供提现，未实名时它会转到 AuthActivity。
     */
    public void onClick_wallet() {
        if (FendedexApp.loginCheck()) {
            Utils.startActivity(activity, AuthInfoActivity.class);
        }
    }

    public void onClick_redpacket() {
        if (FendedexApp.loginCheck()) {
            Utils.startActivity(activity, RedpacketActivity.class);
        }
    }

    public void onClick_voucher() {
        if (FendedexApp.loginCheck()) {
            Utils.startActivity(activity, MyVoucherActivity.class);
        }
    }

    /**
     * 未登录（null）时隐藏提现入口，红包和代金券入口始终显示，点击时再要求登录。
     */
    public void updateView(UserInfoModel userInfoModel) {
        layout_wallet.setVisibility(userInfoModel == null ? View.GONE : View.VISIBLE);
    }
}
