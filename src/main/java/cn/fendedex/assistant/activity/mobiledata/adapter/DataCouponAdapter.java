package cn.fendedex.assistant.activity.mobiledata.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.mobiledata.DataCouponModel;
import cn.fendedex.assistant.util.StringUtil;

import java.util.List;

/**
 * 流量优惠券列表。点击一张券即选中它：以 RESULT_OK 带回 coupon_id、title（券名）、price（面额）并关闭页面
 * （MobileDataRechargeActivity 请求码 18 读取这三项）。
 */
public class DataCouponAdapter extends BaseAdapter {

    private Activity activity;
    private List<DataCouponModel> datas;

    public DataCouponAdapter(Activity activity, List<DataCouponModel> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public DataCouponModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_data_coupon, null, false);
        }
        final DataCouponModel coupon = datas.get(position);
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + StringUtil.getDoubleWithoutPointZero(coupon.balance));
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(coupon.name);
        ((TextView) convertView.findViewById(R.id.tv_end_time)).setText(StringUtil.isEmpty(coupon.end_time) ? "" : "有效期至：" + coupon.end_time);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("coupon_id", coupon.coupon_id);
                intent.putExtra("title", coupon.name);
                intent.putExtra("price", coupon.balance);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        return convertView;
    }
}
