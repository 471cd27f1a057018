/*
 * Grid adapter for equipment options with single selection. index holds the highlighted position,
 * -1 meaning none, and is changed through selectItem and resetIndex, each of which refreshes the
 * grid. getView gives the selected cell the selected grey frame and all others the normal one.
 */
package cn.fendedex.assistant.activity.publish.equip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.ViewHolder;

import java.util.List;

/**
 * 装备选项网格
 */
public class EquipGridAdapter extends BaseAdapter {
    /**
     * -1 is never a valid position, so it stands for no selection.
     */
    private int index = -1;// string类型的下标值记录
    private List<String> list;// 数据源
    private LayoutInflater layoutInflater;

    public EquipGridAdapter(Context context, List<String> data) {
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
        // Out-of-range values leave every cell unhighlighted; the caller reads the choice back
        // with getIndex.
        index = position;
        notifyDataSetChanged();
    }

    // 得到index
    public int getIndex() {
        return index;
    }

    @Override
    public int getCount() {
        // Null and empty lists both report zero cells.
        return list == null || (list != null && list.size() == 0) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes a non-null list, unlike getCount.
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
                    R.layout.item_gridview_equip_pubish, null);
        }
        TextView textView = (TextView) ViewHolder.get(convertView, R.id.txt);

        textView.setText(list.get(position));
        // Every bind sets a background, so recycled cells drop any previous highlight.
        if (index == position) {
            textView.setBackgroundResource(R.drawable.grey_frame_selected);
        } else {
            textView.setBackgroundResource(R.drawable.grey_frame_normal);
        }
        return convertView;
    }
}
