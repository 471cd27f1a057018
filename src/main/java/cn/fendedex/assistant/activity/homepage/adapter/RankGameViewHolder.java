/*
 * Caches the views of a ranked game row by their ids, and callers then bind data through its
 * public fields. It is a plain object, not a RecyclerView.ViewHolder. The two constructors look up
 * the same ten views; only the first can also look up the sort number view.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class RankGameViewHolder {
    public SimpleDraweeView img_game;
    public TextView txt_name;
    public TextView txt_discount;
    public TextView txt_user_like;
    public TextView txt_first_tag;
    public TextView txt_second_tag;
    public TextView txt_third_tag;
    public TextView txt_desc;
    public Button btn_down_or_start;
    public View view_space;
    /**
     * Set only by the two-argument constructor when showsort is true. Otherwise it stays null, so
     * callers must only use it in that case.
     */
    public TextView txt_sort_num;

    /**
     * With showsort true, the row layout is expected to contain txt_sort_num, because findViewById
     * returns null for an id it cannot find. With false, this constructor matches the one-argument
     * one.
     */
    public RankGameViewHolder(boolean showsort,View view) {
        img_game = view.findViewById(R.id.img_game);
        txt_name = view.findViewById(R.id.txt_name);
        txt_discount = view.findViewById(R.id.txt_discount);
        txt_user_like = view.findViewById(R.id.txt_user_like);
        txt_first_tag = view.findViewById(R.id.txt_first_tag);
        txt_second_tag = view.findViewById(R.id.txt_second_tag);
        txt_third_tag = view.findViewById(R.id.txt_third_tag);
        txt_desc = view.findViewById(R.id.txt_desc);
        btn_down_or_start = view.findViewById(R.id.btn_down_or_start);
        view_space = view.findViewById(R.id.view_space);
        if(showsort){
            txt_sort_num = view.findViewById(R.id.txt_sort_num);
        }


    }

    /**
     * Same lookups as the other constructor with showsort false, so txt_sort_num stays null.
     */
    public RankGameViewHolder(View view) {
        img_game = view.findViewById(R.id.img_game);
        txt_name = view.findViewById(R.id.txt_name);
        txt_discount = view.findViewById(R.id.txt_discount);
        txt_user_like = view.findViewById(R.id.txt_user_like);
        txt_first_tag = view.findViewById(R.id.txt_first_tag);
        txt_second_tag = view.findViewById(R.id.txt_second_tag);
        txt_third_tag = view.findViewById(R.id.txt_third_tag);
        txt_desc = view.findViewById(R.id.txt_desc);
        btn_down_or_start = view.findViewById(R.id.btn_down_or_start);
        view_space = view.findViewById(R.id.view_space);

    }

}
