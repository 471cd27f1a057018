package cn.fendedex.assistant.activity.product.gift.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.gift.GiftPackageDetailActivity;
import cn.fendedex.assistant.entity.gift.Gift;
import cn.fendedex.assistant.util.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 已领取礼包的宫格适配器，点击打开礼包详情。
 */
public class GiftRightListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater layoutInflater;
    private List<Gift> list;

    public GiftRightListAdapter(Activity activity, List<Gift> list) {
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    /**
     * 替换数据并刷新
     */
    public void changeData(List<Gift> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.fragment_app_gift_package_item, null);
        }
        final Gift g = list.get(position);
        SimpleDraweeView iv = (SimpleDraweeView) convertView.findViewById(R.id.fv_gift_img);
        if (g.getPic() != null) {
            iv.setImageURI(Uri.parse(g.getPic()));
        } else {
            iv.setImageURI((Uri) null);
        }
        ((TextView) convertView.findViewById(R.id.fv_gift_tit)).setText(g.getName());
        ((ImageView) convertView.findViewById(R.id.iv_vip)).setVisibility(g.isVip() ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.fv_gift_leave)).setText(activity.getString(R.string.shengyu_range, g.getGift_left_count(), g.getGift_total_count()));
        ((TextView) convertView.findViewById(R.id.gift_time_range)).setText(activity.getString(R.string.jieshushijian_m, g.getGet_end_time()));
        convertView.findViewById(R.id.gift_get_time).setVisibility(View.GONE);
        TextView status = (TextView) convertView.findViewById(R.id.tv_status);
        status.setText(R.string.yilingqu);
        status.setTextColor(0xff888888);
        convertView.findViewById(R.id.rl_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", g.getId());
                bundle.putString("packageName", "");
                bundle.putString("gameName", "");
                bundle.putInt(GiftPackageDetailActivity.TYPE, GiftPackageDetailActivity.USER_GIFT);
                Utils.startActivity(activity, GiftPackageDetailActivity.class, bundle);
            }
        });
        return convertView;
    }
}
