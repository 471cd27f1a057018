/*
 * Inflates a placeholder row for the favourites list, with an optional text to replace the
 * layout's default message; binding does nothing, so the row's content is fixed when it is built.
 */
package cn.fendedex.assistant.activity.myfavourite.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;

public class FavouriteEmptyViewHolder extends MyRecyclerViewHolder {


    public FavouriteEmptyViewHolder(BaseActivity activity, ViewGroup parent) {
        super(activity, LayoutInflater.from(activity).inflate(R.layout.item_favourite_empty, parent, false));
    }

    public FavouriteEmptyViewHolder(BaseActivity activity, ViewGroup parent, String desc) {
        super(activity, LayoutInflater.from(activity).inflate(R.layout.item_favourite_empty, parent, false));
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        // A null or empty desc leaves the layout's own text in place.
        if (!TextUtils.isEmpty(desc)) {
            tv_desc.setText(desc);
        }
    }

    /**
     * Nothing depends on the item, so binding is a no-op.
     */
    @Override
    public void bindViewHolder(MyGameDataItem data) {

    }
}
