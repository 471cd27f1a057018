/*
 * Shows strings as cells with at most one highlighted at a time. The selected position lives in
 * index, with -1 meaning none; selectItem and resetIndex change it and refresh. getView paints the
 * cell at index with the checked background and an orange-red text color, and every other cell
 * gray.
 */
package cn.fendedex.assistant.activity.publish.coin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.ViewHolder;

import java.util.List;

public class CoinSoldAdapter extends BaseAdapter {
    /**
     * Positions start at 0, so -1 can never match a row and means nothing is selected.
     */
    private int index = -1;// string类型的下标值记录
    private List<String> list;// 数据源
    private LayoutInflater layoutInflater;
    private Context context;

    public CoinSoldAdapter(Context context, List<String> data) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = data;
    }

    // 刷新这个下标值
    public void resetIndex() {
        index = -1;
        notifyDataSetChanged();
    }

    // 选择下标值
    public void selectItem(int position) {
        // Any int is accepted; a value outside 0..size-1 simply highlights no cell.
        index = position;
        notifyDataSetChanged();
    }

    // 得到index
    public int getIndex() {
        return index;
    }

    @Override
    public int getCount() {
        // A null or empty list both yield 0 rows, so getView is not called on them.
        return list == null || (list != null && list.size() == 0) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not guard against a null list.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(
                    R.layout.fragment_public_filter_item, null);
        }
        TextView textView = (TextView) ViewHolder.get(convertView, R.id.txt);

        textView.setText(list.get(position));
        // Because every bind sets both background and color, a recycled view never keeps an old
        // highlight.
        if (index == position) {
            textView.setBackgroundResource(R.drawable.btn_product_filter_checked);
            textView.setTextColor(0xFFF14118);
        } else {
            textView.setBackgroundResource(R.drawable.btn_gray_enabled);
            textView.setTextColor(0xFF646464);
        }
        return convertView;
    }
}
