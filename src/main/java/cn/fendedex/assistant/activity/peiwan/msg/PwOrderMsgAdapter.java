/*
 * Feeds a list of order messages into an AdapterView, one row per message, each showing a title, a
 * description and a formatted creation time. getView inflates the row layout only when no recycled
 * view is offered, keeps a ViewHolder in the view's tag, and reuses it to refill the same three
 * text views for each position.
 */
package cn.fendedex.assistant.activity.peiwan.msg;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.pwvo.model.GetOrderMessageListModel;
import cn.fendedex.assistant.util.DateUtils;

import java.util.List;

public class PwOrderMsgAdapter extends BaseAdapter {

    Activity activity;
    List<GetOrderMessageListModel.OrderMessage> orders;

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    public PwOrderMsgAdapter(Activity activity, List<GetOrderMessageListModel.OrderMessage> orders) {
        this.activity = activity;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the AdapterView asks for no rows.
        return orders == null ? 0 : orders.size();
    }

    public GetOrderMessageListModel.OrderMessage getOrder(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.pw_item_off_msg, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder stored in its tag when it was first
            // inflated, so the view lookups are not repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindMessage(getOrder(position));
        return convertView;
    }


    class ViewHolder {

        @BindView(R.id.timestamp)
        TextView timestamp;
        @BindView(R.id.msg_title)
        TextView msgTitle;
        @BindView(R.id.msg_desc)
        TextView msgDesc;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bindMessage(GetOrderMessageListModel.OrderMessage message) {
            // A null message leaves the texts untouched, so a recycled row keeps showing the
            // previous message.
            if (message != null) {
                this.msgTitle.setText(message.message_title);
                this.msgDesc.setText(message.message_desc);
                this.timestamp.setText(DateUtils.getTimestampString(message.create_time));
            }
        }


    }
}
