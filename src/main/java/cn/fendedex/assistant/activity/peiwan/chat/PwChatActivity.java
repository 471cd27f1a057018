/*
 * Runs a one-to-one text chat with another user over RongIM private conversations, where real
 * sending depends on an order existing between the two users. onCreate reads the partner and skill
 * details from the launching Intent and syncs the partner's name and avatar with a local ImUser
 * table. It then builds the emoji pager and the message list, and registers a receiver for
 * incoming IM broadcasts. Every onResume reloads up to 200 history messages and asks the server
 * for the order tied to this chat; the answer sets sessionActive, which decides whether the send
 * button sends the text or only stores it locally as a failed outgoing message. A send, a
 * successful local insert, or a broadcast from this partner each reloads the whole history into
 * the shared messages list that the adapter shows.
 */
package cn.fendedex.assistant.activity.peiwan.chat;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.order.adapter.FaceGridViewAdapter;
import cn.fendedex.assistant.activity.order.adapter.ExpressionPagerAdapter;
import cn.fendedex.assistant.activity.peiwan.PwChatSession;
import cn.fendedex.assistant.activity.peiwan.PwStatus;
import cn.fendedex.assistant.activity.peiwan.PwUserInfoActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.entity.ViewDataType;
import cn.fendedex.assistant.entity.im.ImUser;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListenerSimple;
import cn.fendedex.assistant.http.pwvo.model.HasOrderForChatModel;
import cn.fendedex.assistant.http.pwvo.param.HasOrderForChatParam;
import cn.fendedex.assistant.imlib.ImUnreadManager;
import cn.fendedex.assistant.util.FaceManager;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.SoftKeyboardUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.widget.ExpandGridView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class PwChatActivity extends BaseActivity {

    /**
     * Starts from the Intent extra and is replaced by the server's order number when the order
     * lookup finds one; it is sent back on later lookups.
     */
    String orderNo;
    int chatUserId;
    //对话用户id
    String targetId;
    String userName;
    String userImg;
    int skillId;
    String skillName;
    String skillPrice;
    ViewHolder viewHolder;
    PwChatListAdapter chatAdapter;
    /**
     * Tracks whether the emoji panel is visible, so the emoji button can toggle it and a touch on
     * the list can reset it.
     */
    boolean emoticonsShown;
    /**
     * True only after the order lookup returns order data; together with fromPaySuccess it gates
     * real sending.
     */
    boolean sessionActive;
    /**
     * When true, the screen opens by sending a greeting instead of loading history, and sending is
     * allowed without an order.
     */
    boolean fromPaySuccess;
    boolean needOrderFirst;

    /**
     * Backing list shared with chatAdapter; each history load clears and refills it instead of
     * appending.
     */
    List<ViewDataItem> messages = new ArrayList<ViewDataItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_chat);
        viewHolder=new ViewHolder(this);

        orderNo=getIntent().getStringExtra("orderNo");
        fromPaySuccess=getIntent().getBooleanExtra("fromPaySuccess", false);
        chatUserId=getIntent().getIntExtra("userId", -1);
        // A positive userId extra or a string targetId identifies the partner: userId 42 gives
        // targetId "42", while no userId and targetId "42" gives chatUserId 42. A non-numeric
        // targetId leaves chatUserId at the extra's value, -1 when it was absent, because the
        // parse exception is swallowed.
        if(chatUserId>0){
            targetId=String.valueOf(chatUserId);
        }else{
            targetId=getIntent().getStringExtra("targetId");
            try{
                chatUserId= Integer.parseInt(targetId);
            }catch (Exception e){}
        }
        userName=getIntent().getStringExtra("userName");
        userImg=getIntent().getStringExtra("userImg");
        skillId=getIntent().getIntExtra("skillId", -1);
        skillName=getIntent().getStringExtra("skillName");
        skillPrice=getIntent().getStringExtra("skillPrice");

        // With both name and avatar supplied, they are written to the ImUser row for this uid,
        // updating the first match or inserting a new row. Otherwise both are read back from a
        // stored row if one exists, replacing whatever single value was passed.
        if(userName!=null&& userImg!=null){
            //保存im用户信息
            List<ImUser> list = DataSupport.where("uid=?", targetId).find(ImUser.class);
            if (list != null && list.size() > 0) {
                ImUser user = list.get(0);
                user.setUid(targetId);
                user.setName(userName);
                user.setUrl(userImg);
                user.update(user.getId());
            } else {
                ImUser imUser = new ImUser();
                imUser.setUid(targetId);
                imUser.setName(userName);
                imUser.setUrl(userImg);
                imUser.save();
            }
        }else{
            //查询im用户信息
            List<ImUser> list = DataSupport.where("uid=?", targetId).find(ImUser.class);
            if (list != null && list.size() > 0) {
                ImUser imUser = list.get(0);
                if(imUser!=null){
                    userName = imUser.getName();
                    userImg = imUser.getUrl();
                }
            }
        }

        setTitle(userName);

        setupExpressionPager();
        setupMessageList();

        // Registered here and unregistered only in onDestroy, so broadcasts are also handled while
        // the activity is paused.
        IntentFilter filter=new IntentFilter("cn.fendedex.assistant.action.im.msg");
        registerReceiver(imReceiver, filter);

        // orderFragment is looked up from the layout in the ViewHolder constructor; the skill
        // details are handed over once here.
        viewHolder.orderFragment.setSkillInfo(skillId, skillName, skillPrice, userImg);

    }


    /**
     * 聊天列表
     */
    private void setupMessageList(){
        // The adapter wraps the same messages list, so a reload only needs notifyDataSetChanged.
        chatAdapter=new PwChatListAdapter(this, messages);
        viewHolder.list.setAdapter(chatAdapter);
        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ViewDataItem item = (ViewDataItem) adapterView.getAdapter().getItem(i);
                // Only received messages open the partner's profile; taps on own messages do
                // nothing.
                if (ViewDataType.MESSAGE_REC == item.getType()) {
                    Intent intent = new Intent();
                    intent.putExtra("userId", chatUserId);
                    intent.putExtra("userName", userName);
                    intent.putExtra("userUrl", userImg);
                    intent.setClass(PwChatActivity.this, PwUserInfoActivity.class);
                    startActivity(intent);
                }
            }
        });

        // The greeting's send callback reloads history, and onResume loads it as well.
        if(fromPaySuccess){
            sendTextMessage("嗨~很高兴认识你！诚邀你一起玩耍，赏个脸吧^_^");
        }else{
            loadHistoryMessages();
        }
    }

    //获取订单信息
    private void requestOrderInfo(){
        showLoading("获取订单信息中");
        try {
            HasOrderForChatParam param=new HasOrderForChatParam();
            param.chat_uid=chatUserId;
            param.order_no=orderNo;
            new PwHttpService(new OnTaskResultListenerSimple() {
                @Override
                public void onProcessData(int action, Object result, Object... params) {
                    destroyLoading();
                    HasOrderForChatModel hasOrderForChatModel=(HasOrderForChatModel)result;
                    if(hasOrderForChatModel!=null){
                        // 有订单（data）才能聊天；订单的卖家是自己时以服务方身份显示订单栏
                        sessionActive=hasOrderForChatModel.data!=null;
                        // Without an order, orderNo keeps its earlier value and sessionActive
                        // stays false, so the send button will not send for real.
                        if(sessionActive){
                            orderNo=hasOrderForChatModel.data.order_no;
                        }
                        setTitle(userName);
                        // The second argument is true only when an order exists and its seller is
                        // the logged-in user; the && short-circuits, so with null data showOrder
                        // gets null and false.
                        viewHolder.orderFragment.showOrder(hasOrderForChatModel.data,
                                sessionActive&&hasOrderForChatModel.data.seller_uid==FendedexAppPrefs.getUid());
                    }
                }

                @Override
                public void onException(int action, Exception e, Object... params) {
                    destroyLoading();
                    FendedexApp.toast(e.getMessage());
                }
            }).start("peiwanorder.has_order_for_chat", param, HasOrderForChatModel.class);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Binds views through ButterKnife from the activity's view tree, so it must be built after
     * setContentView; it also hosts the click handlers.
     */
    class ViewHolder{
        @BindView(R.id.bar_bottom)
        LinearLayout barBottom;
        @BindView(R.id.list)
        ListView list;
        @BindView(R.id.et_sendmessage)
        EditText etSendmessage;
        @BindView(R.id.iv_emoticons)
        ImageView ivEmoticons;
        @BindView(R.id.edittext_layout)
        RelativeLayout edittextLayout;
        @BindView(R.id.btn_send)
        Button btnSend;
        @BindView(R.id.rl_bottom)
        LinearLayout rlBottom;
        PwChatOrderFragment orderFragment;
        @BindView(R.id.vPager)
        ViewPager vPager;
        @BindView(R.id.pointgroup)
        LinearLayout pointgroup;
        @BindView(R.id.ll_face_container)
        RelativeLayout llFaceContainer;
        @BindView(R.id.pb_load_more)
        ProgressBar pbLoadMore;

        ViewHolder(FragmentActivity activity) {
            ButterKnife.bind(this, activity);
            orderFragment=(PwChatOrderFragment)activity.getSupportFragmentManager().findFragmentById(R.id.frg_order);
            // A touch on the list hides the keyboard, the emoji panel and the order buttons, and
            // returns false so the list still scrolls and gets clicks.
            list.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    SoftKeyboardUtil.hideSoftKeyboard(PwChatActivity.this);
                    llFaceContainer.setVisibility(View.GONE);
                    ivEmoticons.setImageResource(R.drawable.chatting_biaoqing_btn_normal);
                    emoticonsShown=false;
                    orderFragment.hideOrderBtns();
                    return false;
                }
            });
        }

        @OnClick(R.id.btn_send)
        public void onClick_send(){
            // Whitespace-only input trims to empty, so nothing happens and the field keeps its
            // text.
            String text=etSendmessage.getText().toString().trim();
            if(StringUtil.isNotEmpty(text)) {
                // Real send with a paid or active order; otherwise the text is either refused with
                // a toast or stored locally as a failed message. The field is cleared in every
                // case, though a send error puts the text back.
                if(fromPaySuccess||sessionActive){
                    sendTextMessage(text);
                }else{
                    if(needOrderFirst){
                        FendedexApp.toast("下单后才可以联系大神哦");
                    }else{
                        saveFailedMessage(text);
                    }
                }
                etSendmessage.setText("");
            }
        }

        @OnClick(R.id.iv_emoticons)
        public void onClick_ivEmoticons(){
            SoftKeyboardUtil.hideSoftKeyboard(PwChatActivity.this);
            if (emoticonsShown) {
                llFaceContainer.setVisibility(View.GONE);
                ivEmoticons.setImageResource(R.drawable.chatting_biaoqing_btn_normal);
                emoticonsShown=false;
            }
            else {
                llFaceContainer.setVisibility(View.VISIBLE);
                ivEmoticons.setImageResource(R.drawable.chatting_biaoqing_btn_enable);
                emoticonsShown=true;
            }
        }
    }


    /**
     * One indicator dot per emoji page, indexed like the pager pages.
     */
    private ImageView[] pointViews;
    /**
     * 设置表情ViewPager
     */
    private void setupExpressionPager(){
        // Three pages with indexes 0 to 2 are passed to FaceGridViewAdapter; the dot count of 3
        // below must match, since onPageSelected indexes pointViews by page position.
        List<View> views = new ArrayList<View>();
        View gv1 = createExpressionPage(0);
        View gv2 = createExpressionPage(1);
        View gv3 = createExpressionPage(2);
        views.add(gv1);
        views.add(gv2);
        views.add(gv3);
        viewHolder.vPager.setAdapter(new ExpressionPagerAdapter(views));
        PointChangeListener pointChangeListener = new PointChangeListener();
        viewHolder.vPager.setOnPageChangeListener(pointChangeListener);

        pointViews = new ImageView[3];
        for (int i = 0; i < 3; i++) {
            ImageView imageView = new ImageView(this);
            // Size is given in pixels, as layout params take pixel values.
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(20, 20));
            pointViews[i] = imageView;
            if (i == 0) {
                pointViews[i]
                        .setBackgroundResource(R.drawable.viewpage_point_focused);
            } else {
                pointViews[i]
                        .setBackgroundResource(R.drawable.viewpage_point_unfocused);
            }
            viewHolder.pointgroup.addView(pointViews[i]);
        }
    }


    /**
     * Only page selection is handled; scroll callbacks are left empty.
     */
    public class PointChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // The selected dot is set focused and every other dot unfocused; selecting page 2
            // leaves dots 0 and 1 unfocused.
            for (int i = 0; i < pointViews.length; i++) {
                pointViews[position]
                        .setBackgroundResource(R.drawable.viewpage_point_focused);
                if (position != i) {
                    pointViews[i]
                            .setBackgroundResource(R.drawable.viewpage_point_unfocused);
                }
            }
        }
    }

    /**
     * 创建表情图片面板
     */
    private View createExpressionPage(int pageIndex) {
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        final FaceGridViewAdapter expressionAdapter = new FaceGridViewAdapter(this, pageIndex);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // A null item name is ignored; otherwise the face is turned into a spannable at
                // size 28 and appended at the end of the input text, not at the cursor.
                String name = expressionAdapter.getItem(arg2);
                if(name==null)
                    return;
                viewHolder.etSendmessage.append(FaceManager.getInstance().convertNormalStringToSpannableString(PwChatActivity.this, name, 28));
            }
        });
        return view;
    }

    final void loadHistoryMessages(){
        // Passes -1 as the starting message id with a count of 200 to fetch the latest messages of
        // this private conversation.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, -1, 200,
         new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> rongyunMessages) {
                // Clearing first keeps repeated reloads from duplicating entries.
                messages.clear();
                if (null != rongyunMessages && rongyunMessages.size() > 0) {
                    for (Message msg : rongyunMessages) {
                        // Marks each loaded message as read on the local object.
                        msg.setReceivedStatus(new Message.ReceivedStatus(Message.ReceivedStatus.READ));
                        ViewDataItem viewDataItem = null;
                        // Messages from the logged-in user get the send layout type, and all
                        // others the receive type used for profile taps.
                        if (msg.getSenderUserId().equals(PwStatus.getUserId())) {
                            viewDataItem = new ViewDataItem(ViewDataType.MESSAGE_SEND, msg);
                        } else {
                            viewDataItem = new ViewDataItem(ViewDataType.MESSAGE_REC, msg);
                        }
                        messages.add(viewDataItem);
                    }
                }
                chatAdapter.notifyDataSetChanged();
                viewHolder.list.setSelection(messages.size() - 1);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });

    }

    /**
     * 发送文本消息
     */
    private void sendTextMessage(final String msg){
        // Empty text or no network returns silently; the caller has already cleared the input, so
        // the text is dropped.
        if(StringUtil.isEmpty(msg)||!APNUtil.isNetworkAvailable(this))
            return;
        // The conversation is registered with ImUnreadManager before the send starts.
        ImUnreadManager.addConversation(targetId);

        TextMessage myTextMessage = TextMessage.obtain(msg);
        myTextMessage.setUserInfo(PwStatus.getUserInfo());

        // The push content and push data arguments are passed as null.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, myTextMessage, null, null,
         new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode e) {
                FendedexApp.toast("消息发送失败");
                // On failure the text is put back in the input so it can be sent again, and the
                // history is reloaded.
                viewHolder.etSendmessage.setText(msg);
                loadHistoryMessages();
            }

            @Override
            public void onSuccess(Integer integer) {
                loadHistoryMessages();
            }
        });
    }

    /**
     * 保存未发成功的消息
     */
    private void saveFailedMessage(String msg) {
        // Same guard as sendTextMessage: empty text or no network stores nothing.
        if(StringUtil.isEmpty(msg)||!APNUtil.isNetworkAvailable(this))
            return;
        TextMessage myTextMessage = TextMessage.obtain(msg);
        myTextMessage.setUserInfo(PwStatus.getUserInfo());
        // Stores the message only locally with FAILED status; nothing goes to the partner.
        RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, targetId, Message.SentStatus.FAILED, myTextMessage,
         new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                // Pre-increments the shared static counter before passing it on; 0 becomes 1 and
                // the fragment shows 1.
                viewHolder.orderFragment.setUnreadNum(++PwChatSession.unreadMsgNum);
                viewHolder.orderFragment.showSendFailTip();
                loadHistoryMessages();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this conversation as the one on screen while resumed; onPause clears it.
        PwChatSession.currentTargetId=targetId;
        NotificationManager notifyManager = (NotificationManager) GlobalVars.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification whose id is targetId's hashCode.
        notifyManager.cancel(targetId.hashCode());

        // History and order info refresh on every resume, including the first one right after
        // onCreate.
        loadHistoryMessages();
        requestOrderInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PwChatSession.currentTargetId=null;
        // Leaving the screen clears this conversation's unread count.
        ImUnreadManager.clearUnread(targetId);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(imReceiver);
    }

    BroadcastReceiver imReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message msg= intent.getParcelableExtra("msg");
            // Only broadcasts from the current partner trigger a reload. The setSelection call
            // runs before the asynchronous reload finishes, so it uses the list size at that
            // moment.
            if(targetId.equals(msg.getSenderUserId())){//当前会话
                loadHistoryMessages();
                viewHolder.list.setSelection(messages.size() - 1);
                return;
            }
        }
    };

}
