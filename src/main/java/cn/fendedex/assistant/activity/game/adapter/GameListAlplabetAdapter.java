/*
 * Feeds a strip of index entries, one row per string in tagList, and marks the selected one.
 * changeTag stores the selected value and redraws the strip. getView compares each raw item with
 * that value to choose the background, and swaps the display text for two special values only
 * after the comparison.
 */
package cn.fendedex.assistant.activity.game.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import java.util.List;

/**
 * 字母列表
 */
public class GameListAlplabetAdapter extends BaseAdapter{

    List<String> tagList;
    Activity mActivity;

    /**
     * Starts as "#", so that row is highlighted until changeTag is called.
     */
    String currentTag = "#";

    public GameListAlplabetAdapter(Activity mActivity, List<String> tagList) {
        this.mActivity = mActivity;
        this.tagList = tagList;
    }

    @Override
    public int getCount() {
        return tagList == null ? 0 : tagList.size();
    }

    @Override
    public String getItem(int i) {
        return tagList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHoler holer = null;

        if(convertView == null){
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.game_list_item_alphabet, null);
            holer = new ViewHoler(convertView);
            convertView.setTag(holer);

        }else{
            holer = (ViewHoler)convertView.getTag();
        }

        String tag = getItem(i);

        // The comparison runs before the display text is swapped, so currentTag must hold the raw
        // values "*" or "#", not their labels.
        if(currentTag.equals(tag)) {
            holer.tvTag.setBackgroundResource(R.drawable.bg_gamelist_alphabet);
        }
        else {
            // Colour 0 is fully transparent, which clears a highlight left on a recycled row.
            holer.tvTag.setBackgroundColor(0);
        }

        if ("*".equals(tag)) {
            tag = "历史";
        }
        if("#".equals(tag)) {
            tag = "热";
        }

        holer.tvTag.setText(tag);

        return convertView;
    }

    static class ViewHoler {
        TextView tvTag;

        public ViewHoler(View v) {
            tvTag = (TextView)v.findViewById(R.id.tv_tag);
        }
    }

    public void changeTag(String tag) {
        currentTag = tag;
        notifyDataSetChanged();
    }
}
