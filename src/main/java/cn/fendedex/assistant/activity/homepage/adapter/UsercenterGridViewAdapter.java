/*
 * Feeds a user-center grid from a collection of entries. Only the entries whose isShown is true
 * become cells, and the filtered list is rebuilt on every notifyDataSetChanged. Each cell shows an
 * icon, a title and a badge. The badge shows the entry's count when it is nonzero. For entries
 * that allow order sharing, the badge text is replaced by a share label, provided one was loaded
 * from preferences when the adapter was built.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.order.OrderShareTextAndUrl;
import cn.fendedex.assistant.http.vo.param.homepage.UsercenterGridViewParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UsercenterGridViewAdapter extends BaseAdapter {
    /**
     * The full source collection, hidden entries included. The constructor replaces it with the
     * caller's collection.
     */
    private Collection<UsercenterGridViewParam> dataList = new ArrayList<UsercenterGridViewParam>();
    /**
     * The shown entries in source order. Every position lookup uses this list, not dataList.
     */
    private List<UsercenterGridViewParam> itemList = new ArrayList<UsercenterGridViewParam>();
    private Activity activity;
    private OrderShareTextAndUrl shareTextAndUrl;

    public UsercenterGridViewAdapter(Activity activity, Collection<UsercenterGridViewParam> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        // Read only once, so later changes to the stored share text are not seen by this adapter.
        shareTextAndUrl = FendedexAppPrefs.getOrderShareTextAndUrl();
        // Builds itemList for the first time; without this call the grid would stay empty until
        // the first refresh.
        this.notifyDataSetChanged();
    }

    /**
     * Overridden so that every refresh reapplies the filter before views rebind. For example, five
     * entries with two hidden give three cells. After an entry's isShown changes, calling this is
     * what updates the grid.
     */
    public void notifyDataSetChanged() {
        itemList.clear();
        // dataList must not be null here, since it is iterated directly.
        for (UsercenterGridViewParam param : dataList) {
            if (param.isShown()) {
                itemList.add(param);
            }
        }

        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return itemList.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        // Using the entry's key keeps each id tied to its entry even as filtering shifts
        // positions.
        return itemList.get(paramInt).getKey();
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        ViewHolder holder = null;
        if (paramView == null) {
            holder = new ViewHolder();
            paramView = LayoutInflater.from(activity).inflate(
                    R.layout.usercenter_grid_item, null);
            holder.imageView = (ImageView) paramView
                    .findViewById(R.id.item_image);
            holder.titleView = (TextView) paramView.findViewById(R.id.item_text);
            holder.countView=(TextView)paramView.findViewById(R.id.message_data);
            paramView.setTag(holder);
        } else {
            holder = (ViewHolder) paramView.getTag();
        }
        holder.imageView.setImageResource(itemList.get(paramInt).getImageIds());
        holder.titleView.setText(itemList.get(paramInt).getTitle());

        // A zero count hides the badge; any other value is shown as text.
        if (itemList.get(paramInt).getCount() == 0) {
            holder.countView.setVisibility(View.GONE);
        } else {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(itemList.get(paramInt).getCount() + "");
        }

        // 分享赚
        if (shareTextAndUrl != null && !TextUtils.isEmpty(shareTextAndUrl.logoText)
                && itemList.get(paramInt).isCan_share_order()) {
            // This runs after the count branch, so the share label replaces any count and shows
            // the badge even when the count is 0.
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(shareTextAndUrl.logoText);
        }

        return paramView;
    }

    /**
     * Stored in the cell's tag so that recycled cells skip their findViewById calls.
     */
    static class ViewHolder {
        TextView countView;
        ImageView imageView;
        TextView titleView;
    }
}
