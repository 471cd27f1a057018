/*
 * Binds a chat conversation to a list. Each message is drawn as one of three row kinds: a sent
 * message, an ordinary received message, or a received rating request. getItemViewType chooses the
 * kind from the message type and text, and getView inflates the matching layout once per recycled
 * row. The rating rows read and write adapter-level fields (vote level, reason, free-text reason,
 * focus flag and the option list), so every rating row shares one current selection. Results go to
 * the host through OnResendListener and OnVoteListener. The text of both message kinds passes
 * through convertNormalStringToSpannableString, which turns face placeholders into animated GIF
 * spans.
 */
package cn.fendedex.assistant.activity.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.PhotoViewActivity;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.http.vo.model.chat.SaleCustomerMsgModel;
import cn.fendedex.assistant.util.DateFormatter;
import cn.fendedex.assistant.util.DateUtils;
import cn.fendedex.assistant.util.FaceManager;
import cn.fendedex.assistant.widget.gif.AnimatedGifDrawable;
import cn.fendedex.assistant.widget.gif.AnimatedImageSpan;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatListAdapter extends BaseAdapter {

    private List<SaleCustomerMsgModel> chatMsgEntities;
    private LayoutInflater inflater;
    private Context context;
    OnResendListener onResendListener;
    OnVoteListener onVoteListener;

    /**
     * Reason sent with a positive vote. It is replaced by an option name when the negative button
     * is picked, and by otherReason when the free-text box is shown and filled.
     */
    private String reason = FendedexApplication.getInstance().getString(R.string.haoping); // 默认为评价选项为"好评"
    private String otherReason = "";
    /**
     * Only 10 and 0 are ever assigned; getView picks the checked radio button and the visible
     * option layout from this value.
     */
    private int voteLevel = 10;  // 默认为"好评"--10, "差评"--0
    /**
     * Set when the free-text box is touched and cleared on the next bind of a rating row, so a
     * rebind puts focus back into that box once.
     */
    private boolean isOtherReasonEditTextFocus = false;

    /**
     * Five rating options built in the constructor; index 4 is the free-text option, and getView
     * and the grid click handler test for that index.
     */
    private List<VoteOptionItem> voteOptionList;
    private VoteOptionsAdapter voteOptionsAdapter;

    /**
     * Matches placeholders such as "[face_7]" or "[face_12]", meaning one or two digits inside the
     * brackets.
     */
    private Pattern EMOTION_URL = Pattern.compile("\\[face_\\d{1,2}\\]");

    /**
     * Implemented by the host; onResend is called when a sent message's status icon is tapped.
     */
    public interface OnResendListener{
        void onResend(int position, String msg);

        void scrollToEnd();
    }

    /**
     * onVoteBtnClick gets the row position, 10 or 0, and the chosen reason text;
     * onVoteReasonChecked is called after each change of radio button or option.
     */
    public interface OnVoteListener{
        void onVoteBtnClick(int position, int voteLevel, String reason);

        void onVoteReasonChecked();
    }

    public void setOnResendListener(OnResendListener onResendListener) {
        this.onResendListener = onResendListener;
    }

    public void setOnVoteListener(OnVoteListener onVoteListener){
        this.onVoteListener = onVoteListener;
    }

    public ChatListAdapter(Context context, List<SaleCustomerMsgModel> list) {
        this.context = context;
        chatMsgEntities = list;
        inflater = LayoutInflater.from(context);

        // 初始化评分选项列表数据
        voteOptionList = new ArrayList<VoteOptionItem>();
        VoteOptionItem item0 = new VoteOptionItem();
        item0.setOptionName(context.getString(R.string.fahuotaiman));
        // The first option starts selected, so a negative vote with no option tapped still has a
        // reason: the first option's name.
        item0.setSelected(true);
        voteOptionList.add(item0);
        VoteOptionItem item1 = new VoteOptionItem();
        item1.setOptionName(context.getString(R.string.taidubuhao));
        voteOptionList.add(item1);
        VoteOptionItem item2 = new VoteOptionItem();
        item2.setOptionName(context.getString(R.string.huifubujishi));
        voteOptionList.add(item2);
        VoteOptionItem item3 = new VoteOptionItem();
        item3.setOptionName(context.getString(R.string.shoudaoshangpinyouwu));
        voteOptionList.add(item3);
        VoteOptionItem item4 = new VoteOptionItem();
        item4.setOptionName(context.getString(R.string.qita));
        voteOptionList.add(item4);

        // 评分选项适配器
        voteOptionsAdapter = new VoteOptionsAdapter(context, voteOptionList);
    }

    @Override
    public int getCount() {
        return chatMsgEntities.size();
    }

    @Override
    public SaleCustomerMsgModel getItem(int position) {
        return chatMsgEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must agree with the layout choice in getView. 0 means a received rating request (type 2
     * whose text equals vote_message_flag), 1 means another received message, and 2 means anything
     * else, which uses the sent layout. Recycled views are then only reused within the same kind.
     */
    @Override
    public int getItemViewType(int position) {
        SaleCustomerMsgModel entity = getItem(position);
        if (entity.getMsgType() == 2) {
            if(context.getString(R.string.vote_message_flag).equals(entity.getMsg()))
                return 0;
            else
                return 1;
        } else{
           return 2;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * A view is inflated only when convertView is null; otherwise the holder is taken from its tag
     * and every listener and visibility is set again for the current position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            if (chatMsgEntities.get(position).getMsgType() == 2) {  // 接收的消息，可能为评分类型
                if(context.getString(R.string.vote_message_flag).equals(chatMsgEntities.get(position).getMsg())) {
                    convertView = inflater.inflate(R.layout.row_received_vote_message, null);
                    holder.voteOptionsLayout = (LinearLayout) convertView.findViewById(R.id.vote_options_layout);
                    holder.voteResultView = (TextView) convertView.findViewById(R.id.vote_result_view);
                    // Keeps the layout's original prompt text in the tag, so an unrated row can
                    // get it back after a recycled row showed the thank-you text.
                    holder.voteResultView.setTag(holder.voteResultView.getText());
                    holder.voteRadioGroup = (RadioGroup) convertView.findViewById(R.id.vote_radio_group);
                    holder.reasonGridView = (GridView) convertView.findViewById(R.id.reason_gridview);
                    holder.otherReasonEdit = (EditText)convertView.findViewById(R.id.other_reason_edittext);
                    holder.voteButton = (Button)convertView.findViewById(R.id.vote_button);
                }
                else
                    convertView = inflater.inflate(R.layout.row_received_message, null);
            }
            else {
                convertView = inflater.inflate(R.layout.row_sent_message, null);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                holder.msgStatusView = (ImageView) convertView.findViewById(R.id.msg_status);
            }

            // These three lookups run for every layout; views that a layout lacks are left null in
            // the holder and are only used in the branches for their own row kind.
            holder.timeView = (TextView) convertView.findViewById(R.id.timestamp);
            holder.msgView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            holder.receiveImageView = (ImageView) convertView.findViewById(R.id.receive_image_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //set time
        if (position == 0) {
            // The first row always shows its time. Each later row shows it only when DateUtils
            // judges it not close enough to the previous message's time.
            holder.timeView.setText(DateUtils.getTimestampString(new Date(DateFormatter.getLongFromStr(chatMsgEntities.get(position).getMsgTime()))));
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            // show time stamp only if the two consecutive msgs are not close enough in time
            if (DateUtils.isCloseEnough(DateFormatter.getLongFromStr(chatMsgEntities.get(position).getMsgTime()), DateFormatter.getLongFromStr(chatMsgEntities.get(position - 1).getMsgTime()))) {
                holder.timeView.setVisibility(View.GONE);
            } else {
                holder.timeView.setText(DateUtils.getTimestampString(new Date(DateFormatter.getLongFromStr(chatMsgEntities.get(position).getMsgTime()))));
                holder.timeView.setVisibility(View.VISIBLE);
            }
        }

        // Type 1 rows are the sent messages. The progress bar and status icon exist only in the
        // sent layout.
        if (chatMsgEntities.get(position).getMsgType() == 1) {
            //默认不显示进度
            holder.progressBar.setVisibility(View.GONE);

            // 重新发送消息
            holder.msgStatusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the status icon switches to the in-progress look right away, then
                    // passes the position and original text to the host to send again.
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.msgStatusView.setVisibility(View.GONE);
                    onResendListener.onResend(position, chatMsgEntities.get(position).getMsg());
                }
            });

            // 3 shows the spinner, 1 hides both indicators, 2 shows the status icon so it can be
            // tapped to resend.
            int status = chatMsgEntities.get(position).getSendStatus();
            if (status == 3) {
                // 发送中
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.msgStatusView.setVisibility(View.GONE);
            } else if (status == 1) {
                // 发送成功
                holder.progressBar.setVisibility(View.GONE);
                holder.msgStatusView.setVisibility(View.GONE);
            } else if (status == 2) {
                holder.progressBar.setVisibility(View.GONE);
                holder.msgStatusView.setVisibility(View.VISIBLE);
            }

            holder.msgView.setText(convertNormalStringToSpannableString(chatMsgEntities.get(position).getMsg(), holder.msgView));
        } else if (chatMsgEntities.get(position).getMsgType() == 2) {
            // 评分
            if(context.getString(R.string.vote_message_flag).equals(chatMsgEntities.get(position).getMsg())) {
                // getIsVote() == 0 means not yet rated: show the controls and restore the shared
                // selection. Any other value shows only the thank-you text.
                if(chatMsgEntities.get(position).getIsVote() == 0) // 未评分状态
                {
                    holder.voteRadioGroup.setVisibility(View.VISIBLE);
                    holder.voteButton.setVisibility(View.VISIBLE);
                    holder.voteResultView.setText((CharSequence) holder.voteResultView.getTag());
                    // The controls are rebuilt from the shared voteLevel. 10 checks the first
                    // radio child and hides the options; 0 checks the second child, takes the
                    // selected option as the reason and shows the options.
                    if(voteLevel == 10) {
                        ((RadioButton) holder.voteRadioGroup.getChildAt(0)).setChecked(true);
                        voteLevel = 10;
                        reason = context.getString(R.string.haoping);
                        holder.voteOptionsLayout.setVisibility(View.GONE);
                    }
                    else if(voteLevel == 0) {
                        ((RadioButton) holder.voteRadioGroup.getChildAt(1)).setChecked(true);
                        voteLevel = 0;
                        // 选中评价选项
                        for(VoteOptionItem o : voteOptionList){
                            if(o.isSelected())
                            {
                                reason = o.getOptionName();
                                break;
                            }
                        }

                        // 差评状态下处理"其他"按钮的状态
                        boolean isOthersOptionSelected = voteOptionList.get(4).isSelected();
                        // The free-text box is visible only while option index 4 is selected, both
                        // on rebind here and in the grid click handler.
                        if(isOthersOptionSelected)
                            holder.otherReasonEdit.setVisibility(View.VISIBLE);
                        else
                            holder.otherReasonEdit.setVisibility(View.GONE);
                        // 其他选项获取焦点
                        if(isOtherReasonEditTextFocus){
                            isOtherReasonEditTextFocus = false;
                            holder.otherReasonEdit.requestFocus();
                        }
                        else{
                            holder.otherReasonEdit.clearFocus();
                        }
                        // 显示已输入的评价内容
                        holder.otherReasonEdit.setText(otherReason);
                        // 显示评价选项布局
                        holder.voteOptionsLayout.setVisibility(View.VISIBLE);
                    }

                    // 好评/差评单选按钮事件
                    holder.voteRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // The case ids must match the radio buttons' ids in the rating layout;
                            // other ids change no state but still notify the host.
                            switch (checkedId) {
                                case R.id.favourable_radio_button:
                                    voteLevel = 10;
                                    reason = context.getString(R.string.haoping);
                                    holder.voteOptionsLayout.setVisibility(View.GONE);
                                    break;

                                case R.id.negative_radio_button:
                                    voteLevel = 0;
                                    // 选中评价选项
                                    for(VoteOptionItem o : voteOptionList){
                                        if(o.isSelected())
                                        {
                                            reason = o.getOptionName();
                                            break;
                                        }
                                    }
                                    holder.voteOptionsLayout.setVisibility(View.VISIBLE);
                                    break;

                                default:
                                    break;
                            }
                            onVoteListener.onVoteReasonChecked();
                        }
                    });
                    /* 评价选项框事件
                    * */
                    holder.reasonGridView.setAdapter(voteOptionsAdapter);
                    // Selection is single-choice: every option is cleared, the tapped one is set,
                    // and the shared grid adapter is told to redraw. Example: tapping index 1
                    // makes reason that option's name and hides the free-text box.
                    holder.reasonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

                            for(VoteOptionItem o : voteOptionList){
                                o.setSelected(false);
                            }
                            // 获取评价内容
                            reason = voteOptionList.get(index).getOptionName();

                            voteOptionList.get(index).setSelected(true);
                            voteOptionsAdapter.notifyDataSetChanged();

                            // 其他按钮处理
                            if(index == 4)
                                holder.otherReasonEdit.setVisibility(View.VISIBLE);
                            else
                                holder.otherReasonEdit.setVisibility(View.GONE);

                            onVoteListener.onVoteReasonChecked();
                        }
                    });

                    /* 编辑其他评价状态事件
                    * */
                    holder.otherReasonEdit.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            // Returning false lets the EditText handle the touch as usual; the
                            // flag only records that it was touched.
                            isOtherReasonEditTextFocus = true;

                            return false;
                        }
                    });
                    // The current watcher is stored in the EditText's tag so that the next bind
                    // can remove it. Without this, a recycled row would collect one more watcher
                    // on each bind.
                    Object oldWatcher = holder.otherReasonEdit.getTag();
                    if(oldWatcher instanceof TextWatcher)
                        holder.otherReasonEdit.removeTextChangedListener((TextWatcher) oldWatcher);
                    TextWatcher otherReasonWatcher = new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count){
                            otherReason = s.toString();
                        }

                        @Override
                        public void afterTextChanged(Editable s){

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after){

                        }
                    };
                    holder.otherReasonEdit.addTextChangedListener(otherReasonWatcher);
                    holder.otherReasonEdit.setTag(otherReasonWatcher);

                    /* 评价按钮事件
                    * */
                    holder.voteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A free-text reason is required only when both the options layout and
                            // the free-text box are visible. If it is empty, a toast is shown and
                            // nothing is sent; otherwise it replaces reason. Example: negative,
                            // "other" selected and text "late" gives onVoteBtnClick(position, 0,
                            // "late").
                            if(onVoteListener != null) {
                                if((holder.voteOptionsLayout.getVisibility() ==  View.VISIBLE)
                                         && (holder.otherReasonEdit.getVisibility() ==  View.VISIBLE))
                                    if(TextUtils.isEmpty(otherReason)) {
                                        FendedexApp.toast(R.string.please_input_chapingyuanyin);
                                        return;
                                    }
                                    else
                                        reason = otherReason;

                                onVoteListener.onVoteBtnClick(position, voteLevel, reason);
                            }
                        }
                    });

                }
                // 已评分状态
                else {
                    // A rated row hides every rating control and shows the thank-you text in place
                    // of the prompt.
                    holder.voteRadioGroup.setVisibility(View.GONE);
                    holder.voteOptionsLayout.setVisibility(View.GONE);
                    holder.voteButton.setVisibility(View.GONE);
                    holder.voteResultView.setText(R.string.feichangganxiepingjia);
                }
            }
            else {
                if (chatMsgEntities.get(position).getMsg().trim().startsWith("http://")
                        && (chatMsgEntities.get(position).getMsg().trim().endsWith(".png")
                        || chatMsgEntities.get(position).getMsg().trim().endsWith(".jpg")
                        || chatMsgEntities.get(position).getMsg().trim().endsWith(".gif"))) {
                    holder.receiveImageView.setVisibility(View.VISIBLE);
                    holder.msgView.setVisibility((View.GONE));
                    holder.receiveImageView.setImageURI(Uri.parse(chatMsgEntities.get(position).getMsg()));
                    holder.receiveImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the full-size viewer with the URL under the "image_url" key.
                            // The cast requires the adapter's context to be an Activity.
                            Intent intent = new Intent(context, PhotoViewActivity.class);
                            intent.putExtra("image_url", chatMsgEntities.get(position).getMsg());
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.a_scale_to_b_of_in_1, R.anim.a_to_b_of_out_1);
                        }
                    });
                } else {
                    // Both visibilities are set in each branch, because a recycled row may last
                    // have shown the other form.
                    holder.receiveImageView.setVisibility(View.GONE);
                    holder.msgView.setVisibility((View.VISIBLE));
                    holder.msgView.setText(convertNormalStringToSpannableString(chatMsgEntities.get(position).getMsg(), holder.msgView));
                }
            }
        }

        return convertView;
    }

    /**
     * Holds the views of one row. Which fields are filled depends on the layout inflated in
     * getView.
     */
    public static class ViewHolder {
        Button voteButton;
        GridView reasonGridView;
        ImageView receiveImageView;
        EditText otherReasonEdit;
        ProgressBar progressBar;
        LinearLayout voteOptionsLayout;
        TextView voteResultView;
        RadioGroup voteRadioGroup;
        ImageView msgStatusView;
        TextView timeView;
        public TextView msgView;
    }

    /**
     * 将字符串转成spannableString，使表情的占位符呈现为图标
     *
     * @param emotion
     * @param tv      需要显示该string的textView
     */
    private SpannableString convertNormalStringToSpannableString(final String emotion, final TextView tv) {
        // Each placeholder found gets a span over its own characters. Example: in "hi[face_3]" the
        // match runs from index 2 to 10. A name that FaceManager maps to -1 is left as plain text.
        SpannableString value = SpannableString.valueOf(emotion);

        Matcher localMatcher = EMOTION_URL.matcher(value);
        while (localMatcher.find()) {
            String faceName = localMatcher.group(0);
            int start = localMatcher.start();
            int end = localMatcher.end();
            int id = FaceManager.getInstance().getFaceId(faceName);
            if (-1 != id) {
                AnimatedImageSpan span =
                        new AnimatedImageSpan(new AnimatedGifDrawable(context.getResources()
                                .openRawResource(id), new AnimatedGifDrawable.UpdateListener() {
                            @Override
                            public void update() {
                                // Redraws the TextView on each GIF frame update so the face
                                // animates.
                                tv.postInvalidate();
                            }
                        }));
                value.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return value;
    }
}
