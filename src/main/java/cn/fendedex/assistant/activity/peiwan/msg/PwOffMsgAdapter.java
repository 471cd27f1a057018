/*
 * Supplies official messages to a ListView, one row per entry showing title, description and
 * formatted creation time. getView inflates a row only when no recycled view is passed in. It
 * keeps the row's holder in the view tag and rebinds it from the list every time. The adapter
 * reads the very list object given to its constructor, so entries added to that list appear once
 * the list view is told the data changed.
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
import cn.fendedex.assistant.http.pwvo.model.GetOfficialMessageListModel;
import cn.fendedex.assistant.util.DateUtils;

import java.util.List;

public class PwOffMsgAdapter extends BaseAdapter {
    Activity activity;
    List<GetOfficialMessageListModel.OfficialMessage> messages;

    public PwOffMsgAdapter(Activity activity, List<GetOfficialMessageListModel.OfficialMessage> buyerOrders) {
        this.activity = activity;
        this.messages = buyerOrders;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the row's root are not applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.pw_item_off_msg, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so no lookup is repeated for
            // it.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindMessage(getMessage(position));
        return convertView;
    }

    public GetOfficialMessageListModel.OfficialMessage getMessage(int position) {
        return messages.get(position);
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

        public void bindMessage(GetOfficialMessageListModel.OfficialMessage msg) {
            // A null entry leaves the row's texts untouched, so a recycled row keeps showing its
            // previous message.
            if (msg != null) {
                msgTitle.setText(msg.message_title);
                msgDesc.setText(msg.message_desc);
                timestamp.setText(DateUtils.getTimestampString(msg.create_time));
            }
        }
    }
}
