/*
 * Shows the user's profile card and a set of menu entries. onCreateView inflates the layout and
 * binds a fresh ViewHolder. refreshUserInfo switches the card between a logged-out placeholder and
 * the logged-in fields, and requests the user's details when logged in. Each click handler opens
 * an activity or a web page. The refresh runs on every resume while the fragment is visible, and
 * outside callers can trigger it through refresh. Handlers and refreshUserInfo rely on the holder,
 * so they are usable only between onCreateView and onDestroyView.
 */
package cn.fendedex.assistant.activity.peiwan.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.peiwan.editskill.UserSkillsActivity;
import cn.fendedex.assistant.activity.peiwan.order.PwOrderListBuyerActivity;
import cn.fendedex.assistant.activity.peiwan.order.PwOrderListSellerActivity;
import cn.fendedex.assistant.activity.peiwan.user.PwMyCouponActivity;
import cn.fendedex.assistant.activity.peiwan.user.PwSkillSettingActivity;
import cn.fendedex.assistant.activity.profile.ModifyProfileActivity;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.pwvo.model.GetMineDetailModel;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import com.facebook.drawee.view.SimpleDraweeView;

public class PwUserFragment extends BaseFragment {

    /**
     * A new holder is created on each onCreateView. refreshUserInfo reads its fields without a
     * null check, so it must run only while a view exists.
     */
    ViewHolder viewHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.pw_fragment_user, container, false);
        viewHolder = new ViewHolder(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible is false when the fragment is hidden or not added. A hidden fragment therefore
        // starts no request on resume.
        if (isVisible())
            refreshUserInfo();
    }

    public void refresh() {
        // getView is null before onCreateView and after the view is torn down. Outside calls made
        // in those windows are ignored instead of touching the holder.
        if (this.getView() != null) {
            refreshUserInfo();
        }
    }

    /**
     * A uid of zero or below counts as logged out: the card shows the placeholder avatar and the
     * login prompt, and both amounts read "- -". Otherwise the name, id and perfect views are
     * shown and a detail request is started. For a logged-in user this method itself sets neither
     * the avatar nor the amounts.
     */
    private void refreshUserInfo() {
        // 未登陆
        if (FendedexAppPrefs.getUid() <= 0) {
            viewHolder.img.setImageResource(R.drawable.userhead_img_unlogin);
            viewHolder.nickname.setVisibility(View.GONE);
            viewHolder.userid.setVisibility(View.GONE);
            viewHolder.perfect.setVisibility(View.GONE);
            viewHolder.login.setVisibility(View.VISIBLE);
            viewHolder.totalMoney.setText("- -");
            viewHolder.couponNum.setText("- -");
        } else {
            viewHolder.nickname.setVisibility(View.VISIBLE);
            viewHolder.userid.setVisibility(View.VISIBLE);
            viewHolder.perfect.setVisibility(View.VISIBLE);
            viewHolder.login.setVisibility(View.GONE);

            // The callback receives the fragment itself. Each refresh starts a new request, with
            // no check for one already pending.
            PwHttpService request = new PwHttpService(new MineDetailCallback(this));
            request.start("peiwanuser.get_mine_detail", new BaseParam(), GetMineDetailModel.class);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the holder's view fields and detaches its click listeners, so this holder must
        // not be used again. The next onCreateView builds a new one.
        viewHolder.unbinder.unbind();
    }

    class ViewHolder {
        @BindView(R.id.layout_user_info)
        RelativeLayout layoutUserInfo;
        @BindView(R.id.img)
        SimpleDraweeView img;
        @BindView(R.id.login)
        TextView login;
        @BindView(R.id.nickname)
        TextView nickname;
        @BindView(R.id.userid)
        TextView userid;
        @BindView(R.id.perfect)
        TextView perfect;
        @BindView(R.id.total_money)
        TextView totalMoney;
        @BindView(R.id.layout_money)
        LinearLayout layoutMoney;
        @BindView(R.id.coupon_num)
        TextView couponNum;
        @BindView(R.id.layout_coupon)
        LinearLayout layoutCoupon;
        @BindView(R.id.order_buy)
        TextView orderBuy;
        @BindView(R.id.order_sell)
        TextView orderSell;
        @BindView(R.id.qualification_apply)
        TextView qualificationApply;
        @BindView(R.id.order_setting)
        TextView orderSetting;

        Unbinder unbinder;

        ViewHolder(View view) {
            unbinder = ButterKnife.bind(this, view);
        }

        /**
         * Both the whole user-info row and the perfect label open the profile editor. Like the
         * handlers below, it acts only when FendedexApp.loginCheck() returns true.
         */
        @OnClick({R.id.layout_user_info, R.id.perfect})
        public void onPerfectClicked() {
            if (FendedexApp.loginCheck()) {
                Intent intent = new Intent(getActivity(), ModifyProfileActivity.class);
                startActivity(intent);
            }
        }

        @OnClick(R.id.layout_money)
        public void onLayoutMoneyClicked() {
            if (FendedexApp.loginCheck()) {
                // The withdraw address stored in prefs is passed through geneUrlWithUid, and the
                // result is the page that gets opened.
                UILoader.loadWebPage(getActivity(), UILoader.geneUrlWithUid(FendedexAppPrefs.getUserWithdrawUrl()));
            }
        }

        @OnClick(R.id.layout_coupon)
        public void onLayoutCouponClicked() {
            if (FendedexApp.loginCheck()) {
                Intent intent = new Intent(getActivity(), PwMyCouponActivity.class);
                startActivity(intent);
            }
        }

        @OnClick(R.id.order_buy)
        public void onOrderBuyClicked() {
            if (FendedexApp.loginCheck()) {
                Intent intent = new Intent(getActivity(), PwOrderListBuyerActivity.class);
                startActivity(intent);
            }
        }

        @OnClick(R.id.order_sell)
        public void onOrderSellClicked() {
            if (FendedexApp.loginCheck()) {
                Intent intent = new Intent(getActivity(), PwOrderListSellerActivity.class);
                startActivity(intent);
            }
        }

        @OnClick(R.id.qualification_apply)
        public void onQualificationApplyClicked() {
            if (FendedexApp.loginCheck()) {
                Intent intent = new Intent(getActivity(), UserSkillsActivity.class);
                startActivity(intent);
            }
        }

        @OnClick(R.id.order_setting)
        public void onOrderSettingClicked() {
            if (FendedexApp.loginCheck()) {
                Intent intent = new Intent(getActivity(), PwSkillSettingActivity.class);
                startActivity(intent);
            }
        }

        @OnClick(R.id.help)
        public void onHelpClicked() {
            // This is the only entry without a login check, so it opens even when the user is
            // logged out.
            UILoader.loadWebPage(getActivity(), FendedexAppPrefs.getHelpUrl());
        }
    }

}
