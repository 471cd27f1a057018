/*
 * Base for favourites row holders. It keeps the host activity and item view for subclasses, and
 * each subclass implements bindViewHolder to fill the row from one MyGameDataItem whenever the
 * adapter binds a position.
 */
package cn.fendedex.assistant.activity.myfavourite.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;

/**
 * 收藏页RecyclerView ViewHolder基类
 */
public abstract class MyRecyclerViewHolder extends RecyclerView.ViewHolder {
    public BaseActivity activity;
    public View view;

    public MyRecyclerViewHolder(BaseActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.view = itemView;
    }

    /**
     * Called again on every bind of a reused holder, so implementations must reset any state a
     * previous item may have set.
     */
    public abstract void bindViewHolder(MyGameDataItem data);
}
