/*
 * Feeds a list of history strings to a list view, one text row per entry. A null list counts as
 * empty, and change swaps in a new list and redraws.
 */
package cn.fendedex.assistant.activity.mobiledata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import java.util.List;

/**
 *
 * 流量历史记录listview adapter
 */
public class HistoryListViewAdapter extends BaseAdapter{

    private List<String> mList; // 历史记录
    private Context mContext;

    public HistoryListViewAdapter(Context context, List<String> list){
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view asks for no items and getView is not
        // reached.
        if(mList == null){
            return 0;
        }
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        if(mList == null){
            return null;
        }
        return mList.get(position);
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
            // The row is inflated with a null parent, so the root's layout_ attributes from the
            // row layout are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mobile_data_history_item, null, false);
            viewHolder.tv_history = (TextView)convertView.findViewById(R.id.tv_history);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.tv_history.setText(getItem(position));

        return convertView;
    }

    /**
     * The list is kept by reference, so later edits to it show on screen only after another
     * notifyDataSetChanged.
     */
    public void change(List<String> list){
        this.mList = list;
        this.notifyDataSetChanged();
    }


    private class ViewHolder{
        TextView tv_history;
    }
}
