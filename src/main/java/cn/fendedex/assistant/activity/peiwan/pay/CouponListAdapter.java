package cn.fendedex.assistant.activity.peiwan.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.peiwan.home.HomeItem;
import cn.fendedex.assistant.http.pwvo.model.CouponBySkillModel;
import cn.fendedex.assistant.util.StringUtil;

import java.util.List;

/**
 * 下单时选优惠券。type：0 可用标题，1 可用券（点选后带回下单页），2 不可用标题，3 不可用券。
 */
class CouponListAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<HomeItem> items;

    CouponListAdapter(Activity activity, List<HomeItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position).getData();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 0 || type == 2) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.pw_item_home_title, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.txt_title)).setText(type == 0 ? R.string.pw_coupon_useable : R.string.pw_coupon_unuseable);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.pw_item_my_coupon, parent, false);
        }
        final CouponBySkillModel coupon = (CouponBySkillModel) getItem(position);
        boolean useable = type == 1;
        ((TextView) convertView.findViewById(R.id.txt_price)).setText(StringUtil.getDoubleWithoutPointZero(coupon.getCoupon_money() / 100.0) + "元");
        ((TextView) convertView.findViewById(R.id.txt_menkan)).setText("moneyoff".equals(coupon.getCoupon_type())
                ? "满" + StringUtil.getDoubleWithoutPointZero(coupon.getCoupon_price_limit() / 100.0) + "元使用" : "无门槛");
        convertView.findViewById(R.id.layout_title).setBackgroundResource(useable ? R.drawable.pw_daijinquan : R.drawable.pw_daijinquan_bukeyong);
        convertView.setOnClickListener(useable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 与PlaceOrderActivity约定：requestCode 2，resultCode 10
                Intent data = new Intent();
                data.putExtra(PlaceOrderActivity.EXTRA_SELECT_COUPON, coupon);
                activity.setResult(10, data);
                activity.finish();
            }
        } : null);
        return convertView;
    }
}
