package cn.fendedex.assistant.activity.peiwan.home;

import android.net.Uri;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.http.base.task.OnTaskResultListenerSimple;
import cn.fendedex.assistant.http.pwvo.model.GetMineDetailModel;
import cn.fendedex.assistant.util.StringUtil;

/**
 * "我的"页的用户详情：昵称、id、收入（分）和优惠券张数。视图已销毁时不再填。
 */
class MineDetailCallback extends OnTaskResultListenerSimple {
    private final PwUserFragment fragment;

    MineDetailCallback(PwUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProcessData(int action, Object result, Object... params) {
        if (result == null || fragment.getView() == null) {
            return;
        }
        GetMineDetailModel model = (GetMineDetailModel) result;
        PwUserFragment.ViewHolder holder = fragment.viewHolder;
        if (StringUtil.isNotEmpty(model.user_headimg)) {
            holder.img.setImageURI(Uri.parse(model.user_headimg));
        }
        holder.nickname.setText(model.username);
        holder.userid.setText("ID:" + model.uid);
        holder.totalMoney.setText(StringUtil.getDoubleWithoutPointZero(model.total_income / 100.0));
        holder.couponNum.setText(String.valueOf(model.coupon_count));
        holder.perfect.setVisibility(model.need_update_userinfo ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        FendedexApp.toast(e.getMessage());
    }
}
