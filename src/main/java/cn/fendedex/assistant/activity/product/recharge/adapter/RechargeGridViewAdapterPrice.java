package cn.fendedex.assistant.activity.product.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import java.util.List;

/**
 * 充值面额宫格：每格显示一个面额（元），选中的格子带选中边框。
 */
public class RechargeGridViewAdapterPrice extends BaseAdapter {

    private Context mContext;
    private List<String> priceList;
    /**
     * -1 matches no position, so nothing is highlighted until setSelect is called.
     */
    private int index = -1;

    public RechargeGridViewAdapterPrice(Context context, List<String> priceList) {
        this.mContext = context;
        this.priceList = priceList;
    }

    @Override
    public int getCount() {
        return priceList == null ? 0 : priceList.size();
    }

    @Override
    public String getItem(int position) {
        return priceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recharge_gridview_price_item, null, false);
        }
        TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
        tvPrice.setText(priceList.get(position) + "元");
        tvPrice.setBackgroundResource(position == index ? R.drawable.grey_frame_selected : R.drawable.grey_frame_normal);
        return convertView;
    }

    public void setSelect(int index) {
        this.index = index;
        this.notifyDataSetChanged();
    }

    public void change(List<String> priceList) {
        this.priceList = priceList;
        this.notifyDataSetChanged();
    }
}
