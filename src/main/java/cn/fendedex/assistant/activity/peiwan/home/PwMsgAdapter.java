package cn.fendedex.assistant.activity.peiwan.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.peiwan.PwStatus;
import cn.fendedex.assistant.activity.peiwan.msg.PwOfficialMsgActivity;
import cn.fendedex.assistant.activity.peiwan.msg.PwOrderMsgActivity;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.entity.im.ImUser;
import cn.fendedex.assistant.imlib.ImUnreadManager;
import cn.fendedex.assistant.util.FaceManager;
import cn.fendedex.assistant.util.DateUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Message tab list. Every ViewDataItem type must be TYPE_OFFICIAL, TYPE_CHATROOM_TITLE or
 * TYPE_CONVERSATION, because ListView expects view types in 0..getViewTypeCount()-1.
 */
public class PwMsgAdapter extends BaseAdapter {
    public Activity activity;

    List<ViewDataItem> items;

    public static final int TYPE_OFFICIAL = 0;
    public static final int TYPE_CHATROOM_TITLE = 1;
    public static final int TYPE_CONVERSATION = 2;

    public PwMsgAdapter(Activity activity, List<ViewDataItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position).getData();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of TYPE_ constants. A type at or above this count is outside
        // what ListView accepts for recycling.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {

        return items.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        switch (getItemViewType(position)) {
            case TYPE_OFFICIAL:
                view = getOfficialView(position, convertView, parent);
                break;
            case TYPE_CHATROOM_TITLE:
                view = getTitleView(position,convertView,parent);
                break;
            case TYPE_CONVERSATION:
                view = getConversationView(position, convertView, parent);
                break;
        }
        return view;
    }

    /**
     * ListView only hands back a convertView of the same view type, so the tag here is always a
     * MsgViewHolder.
     */
    private View getOfficialView(int position, View convertView, ViewGroup parent) {
        MsgViewHolder holder = null;
        if(convertView ==null){
            convertView = LayoutInflater.from(activity).inflate(R.layout.pw_item_msg_official_order, null);
            holder = new MsgViewHolder(convertView);
            convertView.setTag(holder);
        } else{
            holder = (MsgViewHolder) convertView.getTag();
        }
        // The official and order summaries share this one row. They are read from PwStatus on
        // every bind, not from items.
        holder.bindOfficial();
        return convertView;
    }

    private View getTitleView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.pw_item_msg_chatroom_title, null);
        }
        return view;
    }

    private View getConversationView(int position, View convertView, ViewGroup parent) {
        ConvViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(activity).inflate(R.layout.pw_item_msg_conversation, null);
            holder = new ConvViewHolder(convertView);
            convertView.setTag(holder);
        } else{
            holder = (ConvViewHolder) convertView.getTag();
        }
        // getItem returns the item's data, which must be a Conversation for this view type.
        holder.bindConversation((Conversation) getItem(position));
        return convertView;
    }


    class MsgViewHolder {
        @BindView(R.id.official_tip)
        View officialTip;
        @BindView(R.id.official_title)
        TextView officialTitle;
        @BindView(R.id.official_msg)
        TextView officialMsg;
        @BindView(R.id.official_time)
        TextView officialTime;

        @BindView(R.id.order_tip)
        View orderTip;
        @BindView(R.id.order_title)
        TextView orderTitle;
        @BindView(R.id.order_msg)
        TextView orderMsg;
        @BindView(R.id.order_time)
        TextView orderTime;

        MsgViewHolder(View view){
            ButterKnife.bind(this,view);
        }

        public void bindOfficial() {
            //官方消息
            officialTip.setVisibility(PwStatus.hasOfficialTip() ? View.VISIBLE : View.GONE);
            String msg = PwStatus.getOfficialMsg();
            if(TextUtils.isEmpty(msg)){
                officialMsg.setVisibility(View.GONE);
            } else {
                officialMsg.setText(msg);
                officialMsg.setVisibility(View.VISIBLE);
            }
            officialTime.setText(DateUtils.getTimestampString(PwStatus.getOfficialTime()));
            //订单消息
            orderTip.setVisibility(PwStatus.hasOrderTip() ? View.VISIBLE : View.GONE);
            String orderMsgStr = PwStatus.getOrderMsg();
            if(TextUtils.isEmpty(orderMsgStr)){
                orderMsg.setVisibility(View.GONE);
            } else {
                orderMsg.setText(orderMsgStr);
                orderMsg.setVisibility(View.VISIBLE);
            }
            orderTime.setText(DateUtils.getTimestampString(PwStatus.getOrderTime()));
        }

        @OnClick(R.id.layout_official)
        public void onClick_Off(){
            // Each entry opens only when FendedexApp.loginCheck() returns true; otherwise the click
            // starts nothing.
            if(FendedexApp.loginCheck()) {
                Intent intent = new Intent(activity, PwOfficialMsgActivity.class);
                activity.startActivity(intent);
            }
        }

        @OnClick(R.id.layout_order)
        public void onClick_Order(){
            if (FendedexApp.loginCheck()) {
                Intent intent = new Intent(activity, PwOrderMsgActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    class ConvViewHolder{
        @BindView(R.id.conv_img)
        SimpleDraweeView convImg;
        @BindView(R.id.conv_tip)
        TextView convTip;
        @BindView(R.id.conv_title)
        TextView convTitle;
        @BindView(R.id.conv_msg)
        TextView convMsg;
        @BindView(R.id.conv_time)
        TextView convTime;
        @BindView(R.id.layout_conversation)
        RelativeLayout layoutConversation;

        public ConvViewHolder(View view){
            ButterKnife.bind(this,view);
        }

        /**
         * A null conversation returns early, so the recycled row keeps its previous content.
         */
        public void bindConversation(final Conversation conversation) {
            if (conversation == null) {
                return;
            }
            try {
                // Avatar and name come from the local ImUser table matched on the target id. Only
                // the first match is used.
                List<ImUser> imUsers = DataSupport.where("uid=?", conversation.getTargetId())
                        .find(ImUser.class);
                if (imUsers != null && imUsers.size() > 0) {
                    ImUser imUser = imUsers.get(0);
                    // Name and image are both set only when the url is non-null. A user without a
                    // url keeps the recycled row's name and image.
                    if (imUser != null && imUser.getUrl() != null) {
                        convImg.setImageURI(Uri.parse(imUser.getUrl()));
                        convTitle.setText(imUser.getName());
                    }
                }
                final int msgCount = conversation.getUnreadMessageCount();
                if (msgCount > 0) {
                    // Counts above 99 are capped in the badge, e.g. 120 shows "99+" and 7 shows
                    // "7".
                    convTip.setText(msgCount > 99 ? "99+" : (msgCount + ""));
                    convTip.setVisibility(View.VISIBLE);
                } else {
                    convTip.setVisibility(View.GONE);
                }
                MessageContent content = conversation.getLatestMessage();
                convMsg.setText(FaceManager.getInstance(
                        ).convertNormalStringToSpannableString(activity,
                                ImUnreadManager.getDisplayContent(content),
                                16));
                String timestamp = DateUtils.getTimestampString(new Date(conversation.getSentTime()));
                convTime.setText(timestamp);
                // A new listener on every bind sends the click to the conversation shown now, not
                // the one the view was first bound to.
                layoutConversation.setOnClickListener(new ConvClickListener(this,conversation));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
