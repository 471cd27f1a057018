/*
 * Shows a list of price-range strings, one TextView row each, and returns the string itself from
 * getItem.
 */
package cn.fendedex.assistant.activity.product.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import java.util.List;

public class PriceSectionAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> priceSectionList;
    public PriceSectionAdapter(Context context,List<String> list){
        this.context = context;
        this.priceSectionList = list;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return priceSectionList.size();
    }

    @Override
    public Object getItem(int position) {
        return priceSectionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when the list recycles them, but the TextView is looked up again on
        // every bind since no holder is kept; position must lie within the list or get throws.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.game_price_section_item, null);
        }
        TextView priceSectionView = (TextView)convertView.findViewById(R.id.price_section_view);
        priceSectionView.setText(priceSectionList.get(position));
        return convertView;
    }
}
