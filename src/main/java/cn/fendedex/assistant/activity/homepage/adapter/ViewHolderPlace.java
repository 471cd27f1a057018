/*
 * Holds the views of a row with four place slots, named first, second, third and forth. Each slot
 * has a layout, an image, a name text and a count text. The constructor looks up all sixteen views
 * by id once, and the public fields let adapter code fill the slots without searching again.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class ViewHolderPlace {
    public RelativeLayout layout_first;
    public SimpleDraweeView img_place_first;
    public TextView txt_place_name_first;
    public TextView txt_place_count_first;
    public RelativeLayout layout_second;
    public SimpleDraweeView img_place_second;
    public TextView txt_place_name_second;
    public TextView txt_place_count_second;
    public RelativeLayout layout_third;
    public SimpleDraweeView img_place_third;
    public TextView txt_place_name_third;
    public TextView txt_place_count_third;
    public RelativeLayout layout_forth;
    public SimpleDraweeView img_place_forth;
    public TextView txt_place_name_forth;
    public TextView txt_place_count_forth;

    /**
     * v must contain every id below. A missing id leaves its field null, and a view of the wrong
     * type throws ClassCastException at its cast.
     */
    public ViewHolderPlace(View v) {
        layout_first = (RelativeLayout) v.findViewById(R.id.layout_first);
        img_place_first = (SimpleDraweeView) v.findViewById(R.id.img_place_first);
        txt_place_name_first = (TextView) v.findViewById(R.id.txt_place_name_first);
        txt_place_count_first = (TextView) v.findViewById(R.id.txt_place_count_first);

        layout_second = (RelativeLayout) v.findViewById(R.id.layout_second);
        img_place_second = (SimpleDraweeView) v.findViewById(R.id.img_place_second);
        txt_place_name_second = (TextView) v.findViewById(R.id.txt_place_name_second);
        txt_place_count_second = (TextView) v.findViewById(R.id.txt_place_count_second);

        layout_third = (RelativeLayout) v.findViewById(R.id.layout_third);
        img_place_third = (SimpleDraweeView) v.findViewById(R.id.img_place_third);
        txt_place_name_third = (TextView) v.findViewById(R.id.txt_place_name_third);
        txt_place_count_third = (TextView) v.findViewById(R.id.txt_place_count_third);

        layout_forth = (RelativeLayout) v.findViewById(R.id.layout_forth);
        img_place_forth = (SimpleDraweeView) v.findViewById(R.id.img_place_forth);
        txt_place_name_forth = (TextView) v.findViewById(R.id.txt_place_name_forth);
        txt_place_count_forth = (TextView) v.findViewById(R.id.txt_place_count_forth);
    }
}
