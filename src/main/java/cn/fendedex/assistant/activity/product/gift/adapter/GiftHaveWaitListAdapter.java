/*
 * Binds the booked-gift list, the same list object the waiting fragment holds, to grid cells,
 * reusing a ViewHolder stored in each cell's tag. Every bind rewrites the cell's title, image, VIP
 * mark, time range, remaining count and a status whose text and colour depend on the gift's type.
 * Tapping a cell opens GiftPackageDetailActivity for that gift. A long press hands the gift to the
 * listener the fragment sets, which drives its unsubscribe dialog. The type-1 branch casts the
 * given fragment to GiftPackageWaitFragment, so a type-1 gift can only be bound when the adapter
 * was built with that fragment.
 */
package cn.fendedex.assistant.activity.product.gift.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.gift.GiftPackageDetailActivity;
import cn.fendedex.assistant.activity.product.gift.GiftPackageWaitFragment;
import cn.fendedex.assistant.entity.gift.Gift;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GiftHaveWaitListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<Gift> list;
    private Fragment context;
    private onLongDeleteListener listener;

    public GiftHaveWaitListAdapter(Fragment context, List<Gift> list) {

        this.context = context;
        // Uses the fragment's activity, so the adapter must be built while the fragment is
        // attached; the waiting fragment creates it in onCreateView.
        layoutInflater = LayoutInflater.from(context.getActivity());
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving 0 rows.
        return (list == null || list.size() == 0) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.fragment_app_gift_package_item, null);
        }
        // The holder is looked up separately from inflation, so a recycled view without a tag
        // still gets one built and stored.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.fv_gift_tit);
            holder.tv_time = (TextView) convertView.findViewById(R.id.gift_time_range);
            holder.tv_get_time = (TextView) convertView.findViewById(R.id.gift_get_time);
            holder.iv = (SimpleDraweeView) convertView.findViewById(R.id.fv_gift_img);
            holder.tv_leave = (TextView) convertView.findViewById(R.id.fv_gift_leave);
            holder.text_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.linearLayout = (RelativeLayout) convertView.findViewById(R.id.rl_head);
            holder.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
            convertView.setTag(holder);
        }
        final Gift g = list.get(position);
        // Every field is set on each bind, with both visibility branches written, because a
        // recycled cell still shows the previous gift's values.
        holder.iv.setImageURI(Uri.parse(g.getPic()));
        holder.tv_title.setText(g.getName());
        if (g.isVip()) {
            holder.iv_vip.setVisibility(View.VISIBLE);
        } else {
            holder.iv_vip.setVisibility(View.GONE);
        }
        // The pickup range is shown only when both the start and end strings are non-empty; if
        // either is missing, the row is hidden.
        if (StringUtil.isEmpty(g.getStart_taken_timespinner()) || StringUtil.isEmpty(g.getEnd_taken_timespinner())) {
            holder.tv_get_time.setVisibility(View.GONE);
        } else {
            holder.tv_get_time.setVisibility(View.VISIBLE);
            holder.tv_get_time.setText(FendedexApp.getContext().getString(R.string.lingqushijian_m_range, g.getStart_taken_timespinner(), g.getEnd_taken_timespinner()));
        }
        holder.tv_leave.setText(FendedexApp.getContext().getString(R.string.shengyu_range, g.getGift_left_count(), g.getGift_total_count()));
        switch (g.getType()) {
            case 1:
                holder.tv_time.setText(FendedexApp.getContext().getString(R.string.jieshushijian_m, g.getGet_end_time()));
                // Both branches show the same text and differ only in colour. Since getCount()
                // returns 0, a VIP gift of this type gets the opaque grey 0xff888888 and a non-VIP
                // one gets 0xffE6421A.
                if (g.isVip() && ((GiftPackageWaitFragment) context).getCount() == 0) {
                    holder.text_status.setText(R.string.kelingqu);
                    holder.text_status.setTextColor(0xff888888);
                } else {
                    holder.text_status.setText(R.string.kelingqu);
                    holder.text_status.setTextColor(0xffE6421A);
                }
                break;
            case 2:
                holder.tv_time.setText(FendedexApp.getContext().getString(R.string.jieshushijian_m, g.getGet_end_time()));
                holder.text_status.setText(R.string.yilingqu);
                holder.text_status.setTextColor(0xff888888);
                break;
            case 3:
                holder.tv_time.setText(FendedexApp.getContext().getString(R.string.jieshushijian_m, g.getGet_end_time()));
                holder.text_status.setText(R.string.ketaohao);
                holder.text_status.setTextColor(0xffE6421A);
                break;
            case 4:
                holder.tv_time.setText(FendedexApp.getContext().getString(R.string.kaishishijian_m, g.getGet_start_time()));
                holder.text_status.setText(R.string.keyuyue);
                holder.text_status.setTextColor(0xffE6421A);
                break;
            case 5:
                holder.tv_time.setText(FendedexApp.getContext().getString(R.string.kaishishijian_m, g.getGet_start_time()));
                holder.text_status.setText(R.string.yiyuyue);
                holder.text_status.setTextColor(0xff888888);
                break;
            case 6:
                holder.tv_time.setText(FendedexApp.getContext().getString(R.string.jieshushijian_m, g.getGet_end_time()));
                holder.text_status.setText(R.string.yilingwan);
                holder.text_status.setTextColor(0xff888888);
                break;
            default:
                holder.tv_time.setText(FendedexApp.getContext().getString(R.string.jieshushijian_m, g.getGet_end_time()));
                holder.text_status.setText("");
        }

        // Listeners are replaced on every bind, so a recycled cell acts on the gift and position
        // of its current row.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipGiftDetail(position);
            }
        });
        holder.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // The listener must be set before the first long press; the waiting fragment sets
                // it right after constructing the adapter.
                listener.onClick(g);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }

        });


        return convertView;
    }

    private void skipGiftDetail(int position) {
        Bundle bundle = new Bundle();
        // The id is read from the list by the bound position when the tap happens; the other
        // extras are fixed values passed to the detail screen.
        bundle.putInt("id", list.get(position).getId());
        bundle.putString("packageName", "");
        bundle.putString("gameName", "");
        bundle.putInt("fvTyle", 1);
        Utils.startActivity(context.getActivity(), GiftPackageDetailActivity.class, bundle);
    }

    private static class ViewHolder {
        TextView tv_title;
        TextView tv_leave;
        SimpleDraweeView iv;
        TextView tv_get_time;
        TextView tv_time;
        TextView text_status;
        RelativeLayout linearLayout;
        ImageView iv_vip;
    }

    private static final int LINGQU_SUCCESS = 0X13;
    private static final int FAIL = 0X14;

    public void setListener(onLongDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for a long-pressed cell; its parameter receives the whole Gift, not an index.
     */
    public interface onLongDeleteListener {
        void onClick(Gift position);
    }


}
