/*
 * Row that shows a red-packet notice in the favourites list. The bound item's data is read as a
 * String and shown as the description. The check button opens the red-packet screen through
 * Utils.startActivity, using the holder's activity.
 */
package cn.fendedex.assistant.activity.myfavourite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.redpacket.RedpacketActivity;
import cn.fendedex.assistant.util.Utils;

public class FavouriteRedpkgViewHolder extends MyRecyclerViewHolder {
    TextView txt_desc;
    Button btn_check;

    public FavouriteRedpkgViewHolder(BaseActivity activity, ViewGroup parent) {
        super(activity, LayoutInflater.from(activity).inflate(R.layout.item_favourite_redpkg, parent, false));
        txt_desc = (TextView) view.findViewById(R.id.txt_desc);
        btn_check = (Button) view.findViewById(R.id.btn_check);
    }

    @Override
    public void bindViewHolder(MyGameDataItem data) {
        // The cast assumes the item for this row type carries a String; any other data type throws
        // ClassCastException on bind.
        String desc = (String) data.getData();
        txt_desc.setText(desc);

        btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startActivity(activity, RedpacketActivity.class);
            }
        });
    }
}
