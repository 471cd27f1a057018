/*
 * Feeds order rows to a ListView. getCount and getOrder read the list handed in by the activity,
 * which is held by reference and not copied, so changes the caller makes to that list are what the
 * rows show. getView inflates a row only when no recycled view is given and keeps a ViewHolder in
 * its tag. The holder then fills the row from one order. sellerMode decides whether the buyer's or
 * the seller's name and avatar are shown, and the status text gets a color chosen by its status
 * code.
 */
package cn.fendedex.assistant.activity.peiwan.order;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.pwconstant.PwOrderStatus;
import cn.fendedex.assistant.http.pwvo.model.GetPwOrderListModel;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.DateUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PwOrderListAdapter extends BaseAdapter {
    Activity activity;
    List<GetPwOrderListModel.OrderInfo> orders;
    boolean sellerMode;

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    public PwOrderListAdapter(Activity activity, List<GetPwOrderListModel.OrderInfo> orders, boolean sellerMode) {
        this.activity = activity;
        this.orders = orders;
        this.sellerMode = sellerMode;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getOrder relies on the position being below this count and
        // has no check of its own.
        return orders == null ? 0 : orders.size();
    }

    public GetPwOrderListModel.OrderInfo getOrder(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.pw_item_order, null);

            holder = new ViewHolder(convertView);

            // The holder rides in the view's tag, so a recycled row skips inflation and the view
            // lookups and is only rebound below.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bindOrder(getOrder(position));

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_userhead)
        SimpleDraweeView ivUserhead;
        @BindView(R.id.tv_skillName)
        TextView tvSkillName;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_status)
        TextView tvStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bindOrder(GetPwOrderListModel.OrderInfo order) {
            try {
                // For a null order the views are left as they are, so a recycled row keeps its
                // previous content.
                if (order != null) {
                    // In seller mode the counterpart shown is the buyer, otherwise the seller
                    tvNickname.setText(sellerMode ? order.buyer_username : order.seller_username);
                    tvTime.setText(DateUtils.getTimestampString(order.create_time));
                    // A missing avatar URL is passed on as null instead of going to Uri.parse.
                    if (sellerMode)
                        ivUserhead.setImageURI(order.buyer_headimg != null ? Uri.parse(order.buyer_headimg) : null);
                    else
                        ivUserhead.setImageURI(order.seller_headimg != null ? Uri.parse(order.seller_headimg) : null);
                    tvSkillName.setText(order.skill_name);
                    // The text is a leading space, then the count, then the unit with no gap. For
                    // example, item_num 2 with skill_unit "h" gives " 2h".
                    tvCount.setText(" " + order.item_num + order.skill_unit);
                    // The total is unit_price times item_num, divided by 100.0F. For example,
                    // unit_price 1500 and item_num 2 give 30.0 before formatting.
                    tvPrice.setText("￥" + StringUtil.getDoubleWithoutPointZero((double) (order.unit_price * order.item_num / 100.0F)));
                    tvStatus.setText(PwOrderStatus.getStatusName(order.order_status_desc));
                    // The color is chosen by status: FINISH is blue, CANCEL is red, and any other
                    // status is dark gray, each with full alpha. A null status makes this string
                    // switch throw.
                    switch (order.order_status_desc) {
                        case "FINISH":
                            tvStatus.setTextColor(0xff0099ff);
                            break;
                        case "CANCEL":
                            tvStatus.setTextColor(0xffff1f41);
                            break;
                        default:
                            tvStatus.setTextColor(0xff555555);
                    }

                }
            } catch (Exception e) {
                // Any failure while binding is only printed. The row can stay partly filled, and
                // the list keeps drawing.
                e.printStackTrace();
            }
        }
    }


}
