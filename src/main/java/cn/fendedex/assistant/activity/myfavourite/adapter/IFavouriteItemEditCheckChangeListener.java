/*
 * Callback through which a favourites row reports its checkbox changing, with the new state and
 * the item's id.
 */
package cn.fendedex.assistant.activity.myfavourite.adapter;

/**
 * 收藏页面复选框选中变化接口
 */

public interface IFavouriteItemEditCheckChangeListener {

    void onItemCheckChange(boolean isChecked, String id);
}
