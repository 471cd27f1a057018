/*
 * Backs a list of filter options with one text cell each and tracks one selected position. Tapping
 * a cell stores its position in index and redraws the list, so that cell takes the checked
 * background and color while every other cell takes the gray style. index starts at -1, meaning
 * nothing is selected, and resetIndex returns to that state. getIndex lets the caller read the
 * current choice.
 */
package cn.fendedex.assistant.activity.product.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.product.ProductFilterModel;

import java.util.List;

public class FragmentPublicFilterAdapter extends BaseAdapter {
    private Context                                        context;
    private LayoutInflater                                 layoutInflater;
    private List<ProductFilterModel.ProductFilter.Item>    list;
    /**
     * -1 matches no position, so no cell looks checked until one is tapped.
     */
    private int                                            index = -1;


    public FragmentPublicFilterAdapter(Context context, List<ProductFilterModel.ProductFilter.Item> list) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void resetIndex() {
        index = -1;
        notifyDataSetChanged();
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the host view asks for no rows.
        return null == list || list.size() == 0 ? 0 : list.size();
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
    public View getView(final int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.fragment_public_filter_item, null);
        }

        // The holder is cached in the view's tag so a recycled view skips the findViewById lookup;
        // a freshly inflated view has no tag and gets a new holder.
        ViewHolder vh = (ViewHolder) convertView.getTag();
        if (vh == null) {
            vh = new ViewHolder();
            vh.txt = (TextView) convertView.findViewById(R.id.txt);
            convertView.setTag(vh);
        }
        vh.txt.setText(list.get(pos).getName());

        // Both branches set the style because a recycled view may still carry the checked look
        // from another position.
        if ( index==pos ) {
            vh.txt.setBackgroundResource(R.drawable.btn_product_filter_checked);
            vh.txt.setTextColor(0xfff14118);
        } else {
            vh.txt.setBackgroundResource(R.drawable.btn_gray_enabled);
            vh.txt.setTextColor(0xff646464);
        }

        // A new listener is attached on every bind so it captures this row's position; tapping the
        // already selected cell keeps it selected.
        vh.txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = pos;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        TextView txt;
    }
}
