/*
 * Lists strings with a checkbox per row and lets the user toggle any number of them. Selection is
 * kept twice: selectedMap records checked state per position for drawing, and selectedStrList
 * holds the chosen strings in the order they were picked. A row tap flips both together;
 * setSelectedStrList preloads a selection by matching strings to positions. getSelectedStrList
 * hands out the live list the dialog reads when confirmed.
 */
package cn.fendedex.assistant.activity.publish.coin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoinMultiAdapter extends BaseAdapter {
    private Activity mActivity;

    private List<String> listItems = new ArrayList<String>();
    private List<String> selectedStrList = new ArrayList<String>();

    /**
     * Keyed by position in listItems; the constructor gives it one entry per item of the initial
     * list.
     */
    private HashMap<Integer, Boolean> selectedMap;

    public CoinMultiAdapter(Activity mActivity, List<String> continents) {
        this.mActivity = mActivity;
        this.listItems = continents;
        selectedMap = new HashMap<Integer, Boolean>();
        for (int i = 0; i < listItems.size(); i++) {
            // Every position starts unchecked so selectedMap.get never yields null for those
            // positions.
            selectedMap.put(i, false);
        }
    }

    @Override
    public int getCount() {
        return listItems == null ? 0 : listItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (listItems == null) {
            return null;
        }
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mActivity).inflate(
                    R.layout.dialog_coin_multy_item, null);
        }

        TextView title = (TextView) ViewHolder.get(convertView, R.id.title);
        final CheckBox checkBox = (CheckBox) ViewHolder.get(convertView, R.id.check);
        View rl_item = ViewHolder.get(convertView, R.id.rl_item);

        title.setText(listItems.get(position));
        // Checked state comes from the map, so a recycled row shows its own position's state.
        checkBox.setChecked(selectedMap.get(position));

        // A new listener is set on each bind, capturing this position and this row's checkbox.
        rl_item.setOnClickListener((view) -> {
            if (selectedMap.get(position)) {
                selectedMap.put(position, false);
                checkBox.setChecked(false);
                // Removes the first equal string, so a duplicate label elsewhere in the list would
                // share one entry.
                selectedStrList.remove(listItems.get(position));
            } else {
                selectedMap.put(position, true);
                checkBox.setChecked(true);
                // Appending keeps selections in tap order, which is the order they are later
                // joined in.
                selectedStrList.add(listItems.get(position));
            }
        });

        return convertView;
    }

    /**
     * Returns the internal list itself, so changes made by the caller affect the adapter's
     * selection.
     */
    public List<String> getSelectedStrList() {
        return selectedStrList;
    }

    public void setSelectedStrList(List<String> selectedStrList) {
        // Copies the given values instead of keeping the caller's list; previously set map entries
        // are not reset to false.
        this.selectedStrList.clear();
        this.selectedStrList.addAll(selectedStrList);
        for (int i = 0; i < this.selectedStrList.size(); i++) {
            // Marks every position whose text equals a selected value; values with no matching
            // item stay in the list but check nothing.
            for (int j = 0; j < listItems.size(); j++) {
                if (this.selectedStrList.get(i).equals(listItems.get(j))) {
                    selectedMap.put(j, true);
                }
            }
        }
        notifyDataSetChanged();
    }
}
