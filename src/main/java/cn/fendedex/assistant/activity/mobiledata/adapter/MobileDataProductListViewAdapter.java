/*
 * Fills the product list, one row per DataProductInfo, with title, description, price and an
 * optional bubble image. The adapter holds one selected index and marks that row by framing only
 * its price. setSelect and change update the index and redraw, so the caller tracks which product
 * is chosen.
 */
package cn.fendedex.assistant.activity.mobiledata.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.mobiledata.DataProductInfo;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MobileDataProductListViewAdapter extends BaseAdapter {

    private List<DataProductInfo> proList; // 产品集合
    private Context mContext;
    /**
     * Starts at -1, which matches no row, so nothing is highlighted until a selection is set.
     */
    private int index = -1; // 当前选中下标

    public MobileDataProductListViewAdapter(Context context, List<DataProductInfo> proList){
        this.mContext = context;
        this.proList = proList;
    }

    @Override
    public int getCount() {
        if(proList == null){
            return 0;
        }
        return proList.size();
    }

    @Override
    public DataProductInfo getItem(int position) {
        if(proList == null){
            return null;
        }
        return proList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mobile_data_product_item, null, false);
            viewHolder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
            viewHolder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
            viewHolder.tv_desc = (TextView)convertView.findViewById(R.id.tv_desc);
            viewHolder.iv_bubble = (SimpleDraweeView)convertView.findViewById(R.id.iv_bubble);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // A null list gives zero rows, so this line only runs while proList is non-null.
        DataProductInfo product = proList.get(position);
        viewHolder.tv_title.setText(product.title);
        viewHolder.tv_desc.setText(product.describe);
        // The price passes through StringUtil.getDoubleWithoutPointZero and gets the escaped sign
        // character as a prefix.
        viewHolder.tv_price.setText("\uffe5" + StringUtil.getDoubleWithoutPointZero(product.price));
        // Only the price view's background follows the selection, not the whole row. Both branches
        // set a background on every bind, so a recycled row loses an old highlight.
        if(position == index){ // 选中
            viewHolder.tv_price.setBackgroundResource(R.drawable.grey_frame_selected);
        }else{
            viewHolder.tv_price.setBackgroundResource(R.drawable.grey_frame_normal);
        }

        // An empty bubble_url hides the image. Otherwise the image is loaded by URI and made
        // visible, so a recycled row does not show another product's bubble.
        if(StringUtil.isEmpty(product.bubble_url)){
            viewHolder.iv_bubble.setVisibility(View.GONE);
        }else{
            viewHolder.iv_bubble.setImageURI(Uri.parse(product.bubble_url));
            viewHolder.iv_bubble.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setSelect(int index){
        this.index = index;
        this.notifyDataSetChanged();
    }

    /**
     * Swaps the list and the index at once with a single redraw. For example, change(newList, 0)
     * selects the first product of newList, and an index of -1 clears the selection.
     */
    public void change(List<DataProductInfo> proList, int index){
        this.proList = proList;
        this.index = index;
        this.notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tv_title;
        TextView tv_price;
        TextView tv_desc;
        SimpleDraweeView iv_bubble; // 气泡图
    }
}
