/*
 * Shows a chat conversation in a ListView from a list of ViewDataItem rows, each typed as a sent
 * message, a received message or a notice. getView picks the row kind from the item's type. It
 * reuses a recycled view of that kind through the holder stored in its tag, and the holder fills
 * the avatar, emoji-converted text and timestamp from the Rong Message in the item. Both message
 * holders read the previous row's send time to decide whether to show a timestamp. The adapter
 * stores the caller's list itself, so changes to that list appear once the adapter is notified.
 */
package cn.fendedex.assistant.activity.peiwan.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.imlib.ImUnreadManager;
import cn.fendedex.assistant.util.FaceManager;
import cn.fendedex.assistant.util.DateUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.Date;
import java.util.List;

/**
 * 配玩聊天消息列表adapter
 */
public class PwChatListAdapter extends BaseAdapter {

    /**
     * Used only as the context for inflating rows and for building emoji spans.
     */
    Activity activity;

    /**
     * Positions index this list directly. For message rows the item's data must be a Message; for
     * notice rows no data is read.
     */
    List<ViewDataItem> items;

    /**
     * These three values double as view type ids, so they must stay between 0 and
     * getViewTypeCount() - 1.
     */
    public static final int TYPE_SEND = 0;

    public static final int TYPE_RECEIVE = 1;

    public static final int TYPE_NOTICE = 2; // 提示语，区别于消息

    public PwChatListAdapter(Activity activity,  @NonNull List<ViewDataItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ViewDataItem getDataItem(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getDataItem(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool for each view type, so this must equal the number
        // of row kinds, and every getType value must be below it.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an item whose type is 1 is routed to createReceiveView, and the recycler only
        // hands it views from earlier receive rows.
        return getDataItem(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView always comes from the pool of the same type, so each create method can
        // safely cast the recycled view's tag to its own holder class.
        switch (getItemViewType(position)) {
            case TYPE_SEND: {
                convertView = createSendView(position, convertView, parent);
                break;
            }
            case TYPE_RECEIVE: {
                convertView = createReceiveView(position, convertView, parent);
                break;
            }

            case TYPE_NOTICE: {
                convertView = createNoticeView(position, convertView, parent);
                break;
            }
            default: {
                convertView = null;
                break;
            }
        }
        return convertView;
    }

    /**
     * Inflates and tags a new send row only when no view is recycled; otherwise it reuses the
     * holder from the tag. It then always rebinds, so a recycled row shows the message at the
     * current position.
     */
    public View createSendView(final int position, View view, ViewGroup parent) {
        final SendViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.pw_item_chat_msg_send, null);
            holder = new SendViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (SendViewHolder) view.getTag();
        }
        final Message dataItem = (Message) getDataItem(position).getData();
        holder.bind(position, dataItem);
        return view;
    }

    public View createReceiveView(final int position, View view , ViewGroup parent) {
        final ReceiveViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.pw_item_chat_msg_receive,  null);
            holder = new ReceiveViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ReceiveViewHolder) view.getTag();
        }
        final Message dataItem = (Message) getDataItem(position).getData();
        holder.bind(position, dataItem);
        return view;
    }

    /**
     * Notice rows use a fixed layout and bind no item data, so a recycled notice view is returned
     * unchanged.
     */
    public View createNoticeView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.pw_item_chat_msg_notice_no_order, null);
        }
        return view;
    }

    /**
     * Caches the send row's views so the lookups run once per inflated row rather than on every
     * scroll.
     */
    class SendViewHolder {
        @BindView(R.id.timestamp)
        TextView timestamp;
        @BindView(R.id.iv_userhead)
        SimpleDraweeView ivUserhead;
        @BindView(R.id.tv_chatcontent)
        TextView tvChatcontent;
        @BindView(R.id.msg_status_err)
        ImageView msgStatusErr;
        @BindView(R.id.pb_sending)
        ProgressBar pbSending;

        SendViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        /**
         * pos is needed besides the message because the timestamp rule looks at the previous list
         * item.
         */
        public void bind(int pos, Message dataItem) {
            // Any exception in this block is printed and stops binding at that point, so the
            // fields not yet set keep what the recycled view last showed.
            try {
                if (dataItem.getContent().getUserInfo() != null) {
                    UserInfo userInfo = dataItem.getContent().getUserInfo();
                    ivUserhead.setImageURI(userInfo.getPortraitUri());
                }

                String contentStr = ImUnreadManager.getMessageText(dataItem);
                // Converts the message text to a Spannable through FaceManager so that emoji codes
                // render. Both holders pass the same argument, 28.
                Spannable spannable = FaceManager.getInstance().convertNormalStringToSpannableString(activity, contentStr,28);
                tvChatcontent.setText(spannable);

                long time = dataItem.getSentTime();

                timestamp.setText(DateUtils.getTimestampString(new Date(time)));

                // The first row always shows its time, because there is no earlier message to
                // compare against.
                if (pos == 0) {
                    timestamp.setVisibility(View.VISIBLE);
                } else {
                    Message lastMessage = (Message) getDataItem(pos - 1).getData();
                    // Shows the time only when more than five minutes (300000 ms) have passed
                    // since the previous row. For example, 10:00:00 followed by 10:04:59 hides it
                    // and 10:05:01 shows it; a gap of exactly five minutes also hides it. The
                    // previous row's data is cast to Message.
                    if ((time - lastMessage.getSentTime()) > 5 * 60 * 1000) {
                        timestamp.setVisibility(View.VISIBLE);
                    } else {
                        timestamp.setVisibility(View.GONE);
                    }
                }

                // At most one state view is visible: the spinner while sending, the error icon
                // after a failure, and neither for any other status. Every branch sets both views,
                // so a recycled row never keeps its old state.
                if (dataItem.getSentStatus() == Message.SentStatus.SENDING) {
                    pbSending.setVisibility(View.VISIBLE);
                    msgStatusErr.setVisibility(View.GONE);
                } else if (dataItem.getSentStatus() == Message.SentStatus.FAILED) {
                    pbSending.setVisibility(View.GONE);
                    msgStatusErr.setVisibility(View.VISIBLE);
                } else {
                    pbSending.setVisibility(View.GONE);
                    msgStatusErr.setVisibility(View.GONE);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the same views as the send holder, minus the delivery-state views; received rows show
     * no spinner or error icon.
     */
    class ReceiveViewHolder {
        @BindView(R.id.timestamp)
        TextView timestamp;
        @BindView(R.id.iv_userhead)
        SimpleDraweeView ivUserhead;
        @BindView(R.id.tv_chatcontent)
        TextView tvChatcontent;

        ReceiveViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        /**
         * Follows SendViewHolder.bind step for step, including the five-minute timestamp rule
         * against the previous row, but has no delivery-status step.
         */
        public void bind(int pos, Message dataItem) {
            try {
                if (dataItem.getContent().getUserInfo() != null) {
                    UserInfo userInfo = dataItem.getContent().getUserInfo();
                    ivUserhead.setImageURI(userInfo.getPortraitUri());
                }

                String contentStr = ImUnreadManager.getMessageText(dataItem);
                Spannable spannable = FaceManager.getInstance().convertNormalStringToSpannableString(activity, contentStr,28);
                tvChatcontent.setText(spannable);

                long time = dataItem.getSentTime();

                timestamp.setText(DateUtils.getTimestampString(new Date(time)));

                if (pos == 0) {
                    timestamp.setVisibility(View.VISIBLE);
                } else {
                    Message lastMessage = (Message) getDataItem(pos - 1).getData();
                    if ((time - lastMessage.getSentTime()) > 5 * 60 * 1000) {
                        timestamp.setVisibility(View.VISIBLE);
                    } else {
                        timestamp.setVisibility(View.GONE);
                    }
                }


            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
