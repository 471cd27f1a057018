/*
 * Shows banner models as grid cells, each with the banner's name, an optional bubble label, and an
 * image loaded from the banner's URL. Cell views are recycled through a holder kept in each view's
 * tag. A null list yields no cells.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class UsercenterMainGridViewAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, which may be null; getCount
     * allows for that.
     */
    private List<BannerByTagModel> itemList = new ArrayList<BannerByTagModel>();
    private Activity activity;

    public UsercenterMainGridViewAdapter(Activity activity, List<BannerByTagModel> itemList) {
        this.activity = activity;
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public BannerByTagModel getItem(int paramInt) {
        return itemList.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        ViewHolder holder = null;
        if (paramView == null) {
            holder = new ViewHolder();
            paramView = LayoutInflater.from(activity).inflate(
                    R.layout.usercenter_maingrid_item, null);
            holder.imageView = (SimpleDraweeView) paramView
                    .findViewById(R.id.item_image);
            holder.titleView = (TextView) paramView.findViewById(R.id.item_text);
            holder.msgView = (TextView) paramView.findViewById(R.id.item_msg);
            paramView.setTag(holder);
        } else {
            holder = (ViewHolder) paramView.getTag();
        }

        BannerByTagModel item = getItem(paramInt);
        holder.titleView.setText(item.getName());

        // The bubble is shown only when StringUtil.isNotEmpty accepts it. Otherwise it is set to
        // GONE, so a recycled cell does not keep a bubble from an earlier item.
        if (StringUtil.isNotEmpty(item.getBubble())) {
            holder.msgView.setText(item.getBubble());
            holder.msgView.setVisibility(View.VISIBLE);
        } else {
            holder.msgView.setVisibility(View.GONE);
        }

        String imageUrl = item.getImage_url();
        // A null URL clears the image so that a recycled cell shows no stale picture. An empty
        // string is still parsed and passed on.
        holder.imageView.setImageURI(imageUrl == null ? null : Uri.parse(imageUrl));
        return paramView;
    }

    static class ViewHolder {
        TextView msgView;
        SimpleDraweeView imageView;
        TextView titleView;
    }
}
