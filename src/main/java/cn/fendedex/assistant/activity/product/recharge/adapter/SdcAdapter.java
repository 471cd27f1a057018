/*
 * Lists plain strings as radio-style rows, where only the row whose position equals the stored
 * select index shows the checked image. select starts at 0, so the first row is checked until
 * setSelect is called. ScHolder caches each row's two views in the view tag.
 */
package cn.fendedex.assistant.activity.product.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import java.util.List;

public class SdcAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> datas;
    /**
     * Index of the checked row. Any value outside 0 to count-1 leaves every row unchecked.
     */
    private int select = 0;

    public SdcAdapter(List<String> datas, Context context) {
        this.context = context;
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
    }

    public int getSelect() {
        return select;
    }

    /**
     * Only stores the index. Rows change image when getView runs again, for example after
     * notifyDataSetChanged.
     */
    public void setSelect(int select) {
        this.select = select;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without adding the view, which ListView does itself.
            convertView = inflater.inflate(R.layout.item_sdc, parent, false);
            holder = new ScHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ScHolder) convertView.getTag();
        }
        holder.txt_sc.setText(datas.get(position));
        // Both images are set explicitly so a recycled row that was checked gets reset.
        if (select == position) {
            holder.img_tag.setImageResource(R.drawable.radio_btn2);
        } else {
            holder.img_tag.setImageResource(R.drawable.radio_btn1);
        }
        return convertView;
    }

    private class ScHolder {
        TextView txt_sc;
        ImageView img_tag;

        public ScHolder(View rootView) {
            txt_sc = (TextView) rootView.findViewById(R.id.txt_sc);
            img_tag = (ImageView) rootView.findViewById(R.id.img_tag);
        }
    }
}
