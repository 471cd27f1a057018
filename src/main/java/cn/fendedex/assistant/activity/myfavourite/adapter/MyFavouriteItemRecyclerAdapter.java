/*
 * Maps each MyGameDataItem in the favourites list to a row holder by the item's type code, then
 * lets that holder draw the item. RecyclerView calls getItemViewType first. It calls
 * onCreateViewHolder only when it has no spare holder of that type, and reuses holders through
 * onBindViewHolder. The adapter reads the list it was given directly, so callers who change the
 * list must also notify the adapter.
 */
package cn.fendedex.assistant.activity.myfavourite.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;

import java.util.List;

/**
 * 收藏页面功能RecyclerView adapter
 */
public class MyFavouriteItemRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerViewHolder> {

    //获得类型
    //类型好多
    public static final int TYPE_RED_PKG = 0;//红包item
    /**
     * Product kinds 1 to 6 each have their own holder, and these codes must match what
     * MyGameDataItem.getType returns.
     */
    public static final int TYPE_ITEM_ACCOUNT = 1;//帐号收藏item
    public static final int TYPE_ITEM_COIN = 2;//游戏币收藏item
    public static final int TYPE_ITEM_EQUIP = 3;//装备收藏item
    public static final int TYPE_ITEM_DL = 4;//代练收藏item
    public static final int TYPE_ITEM_SC = 5;//点卡收藏item

    public static final int TYPE_ITEM_TQQ = 6;//特权券item

    public static final int TYPE_INVALID_PRO_HEAD = 7;//无效商品头部
    public static final int TYPE_EMPTY = 8;// 空数据


    /**
     * Must not be null, because getItemCount and getItemViewType read it without a check.
     */
    private List<MyGameDataItem> datas;//真实数据
    private BaseActivity context;//上下文
    private IFavouriteItemEditCheckChangeListener listener;//编辑响应接口
    private IOnClearAllInvalidFavourite onClearAllInvalidFavourite;

    public MyFavouriteItemRecyclerAdapter(List<MyGameDataItem> datas, BaseActivity context,
                                          IFavouriteItemEditCheckChangeListener listener, IOnClearAllInvalidFavourite onClearAllInvalidFavourite) {
        this.datas = datas;
        this.context = context;
        this.listener = listener;
        this.onClearAllInvalidFavourite = onClearAllInvalidFavourite;
    }

    @Override
    public MyRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyRecyclerViewHolder holder = null;
        // Only the six product holders get the edit listener. The invalid-items header gets the
        // clear-all callback, and the red packet and empty holders get neither.
        switch (viewType) {
            case TYPE_RED_PKG:
                holder = new FavouriteRedpkgViewHolder(context, parent);
                break;
            case TYPE_ITEM_ACCOUNT:
                holder = new FavouriteAccountViewHolder(context, parent, listener);
                break;
            case TYPE_ITEM_COIN:
                holder = new FavouriteCoinViewHolder(context, parent, listener);
                break;
            case TYPE_ITEM_EQUIP:
                holder = new FavouriteEquipViewHolder(context, parent, listener);
                break;
            case TYPE_ITEM_DL:
                holder = new FavouriteDlViewHolder(context, parent, listener);
                break;
            case TYPE_ITEM_SC:
                holder = new FavouriteScViewHolder(context, parent, listener);
                break;
            case TYPE_ITEM_TQQ:
                holder = new FavouriteTqqViewHolder(context, parent, listener);
                break;
            case TYPE_INVALID_PRO_HEAD:
                holder = new FavouriteInvalidHeadViewHolder(context, parent, onClearAllInvalidFavourite);
                break;
            case TYPE_EMPTY:
                holder = new FavouriteEmptyViewHolder(context, parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyRecyclerViewHolder holder, int position) {
        // Every holder type fills itself from the same MyGameDataItem, so each holder decides how
        // to read getData.
        MyGameDataItem dataItem = datas.get(position);
        holder.bindViewHolder(dataItem);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type code drives both holder creation and recycling: a holder made for type 6
        // is only rebound to items of type 6.
        return datas.get(position).getType();
    }

}
