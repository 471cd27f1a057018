package cn.fendedex.assistant.activity.product.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.StringUtil;

import java.util.List;

/**
 * 首充面额宫格：每格显示一个商品的原价面额，选中的格子带选中边框。
 */
public class RechargeGirdViewPriceAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProductInfoModel> productInfos;
    /**
     * Starts at 0, because the caller shows the first product's details by default.
     */
    private int index = 0;

    public RechargeGirdViewPriceAdapter(Context context, List<ProductInfoModel> productInfos) {
        this.mContext = context;
        this.productInfos = productInfos;
    }

    @Override
    public int getCount() {
        return productInfos == null ? 0 : productInfos.size();
    }

    @Override
    public ProductInfoModel getItem(int position) {
        return productInfos.get(position);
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
        tvPrice.setText(StringUtil.getDoubleWithoutPointZero(productInfos.get(position).product_original_price) + "元");
        tvPrice.setBackgroundResource(position == index ? R.drawable.grey_frame_selected : R.drawable.grey_frame_normal);
        return convertView;
    }

    public void setSelect(int index) {
        this.index = index;
        this.notifyDataSetChanged();
    }

    public void change(List<ProductInfoModel> productInfos) {
        this.productInfos = productInfos;
        this.notifyDataSetChanged();
    }
}
