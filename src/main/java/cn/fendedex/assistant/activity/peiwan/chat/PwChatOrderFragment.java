/*
 * Shows the order panel above a chat: either a buy bar advertising one skill, or a progress bar
 * for an existing order with an action that depends on the viewer's role. The host calls
 * setSkillInfo, then showOrder with the current order (or null) and whether the viewer is the
 * provider. Both rely on onCreateView having built the ViewHolder. The submit button's click
 * handler reads the same order and isProvider fields to open the accept dialog, the confirm dialog
 * or the comment screen. The two dialogs hide the order bar once confirmed.
 */
package cn.fendedex.assistant.activity.peiwan.chat;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.peiwan.order.PwAffirmOrderDialog;
import cn.fendedex.assistant.activity.peiwan.order.PwHandlerOrderDialog;
import cn.fendedex.assistant.activity.peiwan.order.PwOrderCommentActivity;
import cn.fendedex.assistant.activity.peiwan.pay.PlaceOrderActivity;
import cn.fendedex.assistant.http.pwvo.model.HasOrderForChatModel;

import com.facebook.drawee.view.SimpleDraweeView;

public class PwChatOrderFragment extends BaseFragment {

    /**
     * Null until onCreateView runs, and every display method dereferences it.
     */
    ViewHolder  viewHolder;

    /**
     * A value above zero enables the buy bar when there is no order. It is also the id sent to the
     * order page.
     */
    int skillId;
    String skillName;
    String skillPrice;
    String avatarUrl;

    /**
     * The last order passed to showOrder. Null means there is no order, which switches the panel
     * to the buy bar.
     */
    HasOrderForChatModel.OrderForChat order;

    /**
     * True for the side that accepts orders, whose accept dialog receives the buyer's uid. False
     * for the buyer, who confirms and comments.
     */
    boolean isProvider;

    /**
     * Set through setUnreadNum and read only as the count in the send-failure toast.
     */
    int unreadNum;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pw_fragment_chat_order, null);
        // Building the holder here is what makes showOrder and hideOrderBtns usable; calling them
        // earlier hits a null viewHolder.
        viewHolder = new ViewHolder(view);
        return view;
    }

    public void setSkillInfo(int skillId, String skillName, String skillPrice, String avatarUrl) {

        this.skillId = skillId;
        this.skillName = skillName;
        this.skillPrice = skillPrice;
        this.avatarUrl = avatarUrl;
    }

    public void showOrder(HasOrderForChatModel.OrderForChat order, boolean isProvider) {
        this.order = order;
        this.isProvider = isProvider;

        // With no order, the buy bar appears only when setSkillInfo gave a skillId above zero;
        // otherwise both bars are hidden.
        if (order == null) {
            viewHolder.rlOrder.setVisibility(View.GONE);
            if (skillId > 0) {
                viewHolder.rlBuy.setVisibility(View.VISIBLE);
                viewHolder.tvSkillName.setText(skillName);
                viewHolder.tvSkillPrice.setText(skillPrice);
                // A null avatarUrl clears the image instead of being passed to Uri.parse.
                viewHolder.ivUserhead.setImageURI(avatarUrl == null ? null : Uri.parse(avatarUrl));
            } else {
                viewHolder.rlBuy.setVisibility(View.GONE);
            }

        } else {
            viewHolder.rlBuy.setVisibility(View.GONE);
            viewHolder.rlOrder.setVisibility(View.VISIBLE);

            // Each status sets the step progress and then shows either the status text or the
            // submit button, depending on the role; every case hides whichever of the two it does
            // not show. Example: WAIT_DONE with isProvider false lights steps 1 and 2 and shows
            // the button with the confirm label.
            switch (order.order_status_desc) {
                case "WAIT_HANDLE": // 待接单
                    setStepProgress(1);
                    if (isProvider) {
                        viewHolder.tvStatus.setVisibility(View.GONE);
                        viewHolder.btnSubmit.setText("接单");
                        viewHolder.btnSubmit.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvStatus.setText("待TA接单");
                        viewHolder.tvStatus.setVisibility(View.VISIBLE);
                        viewHolder.btnSubmit.setVisibility(View.GONE);
                    }
                    break;

                case "WAIT_DONE": // 待确认完成
                    setStepProgress(2);
                    if (isProvider) {
                        viewHolder.tvStatus.setText("待TA确认");
                        viewHolder.tvStatus.setVisibility(View.VISIBLE);
                        viewHolder.btnSubmit.setVisibility(View.GONE);
                    } else {
                        viewHolder.tvStatus.setVisibility(View.GONE);
                        viewHolder.btnSubmit.setText("确认");
                        viewHolder.btnSubmit.setVisibility(View.VISIBLE);
                    }

                    break;
                case "WAIT_COMMENT": // 待评价
                    setStepProgress(3);
                    if (isProvider) {
                        viewHolder.tvStatus.setText("待TA评价");
                        viewHolder.tvStatus.setVisibility(View.VISIBLE);
                        viewHolder.btnSubmit.setVisibility(View.GONE);
                    } else {
                        viewHolder.tvStatus.setVisibility(View.GONE);
                        viewHolder.btnSubmit.setText("评价");
                        viewHolder.btnSubmit.setVisibility(View.VISIBLE);
                    }
                    break;
                // Any other status hides the order bar entirely, leaving its previous step and
                // button state in place but invisible.
                default:
                    viewHolder.rlOrder.setVisibility(View.GONE);

                    break;
            }
        }
    }

    /**
     * 下单前发出的消息条数（这些消息对方收不到）
     */
    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    /**
     * 提示下单前的消息没有送达
     */
    public void showSendFailTip() {
        // The string resource takes unreadNum as its format argument, so setUnreadNum must be
        // called before this.
        FendedexApp.toast(getString(R.string.pw_chat_send_fail_tip, unreadNum));
    }

    /**
     * 收起下单栏，让出聊天列表的空间
     */
    public void hideOrderBtns() {
        // Only the buy bar is hidden; an order bar that is showing stays visible.
        viewHolder.rlBuy.setVisibility(View.GONE);
    }

    /**
     * Lights the steps up to and including the given one and dims the rest of the first three
     * labels. For example, step 2 lights tvStep1 and tvStep2 and dims tvStep3. Values outside 1 to
     * 3 change nothing.
     */
    private void setStepProgress(int step) {
        switch (step) {
            case 1:
                styleStep(viewHolder.tvStep1, true);
                styleStep(viewHolder.tvStep2, false);
                styleStep(viewHolder.tvStep3, false);
                break;
            case 2:
                styleStep(viewHolder.tvStep1, true);
                styleStep(viewHolder.tvStep2, true);
                styleStep(viewHolder.tvStep3, false);
                break;
            case 3:
                styleStep(viewHolder.tvStep1, true);
                styleStep(viewHolder.tvStep2, true);
                styleStep(viewHolder.tvStep3, true);
                break;
        }

    }

    /**
     * Reached steps get white text on the filled background; the others get the fixed text color
     * value on the outlined background.
     */
    private void styleStep(TextView textView, boolean reached) {

        if (reached) {
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.bg_banyuan_yellow);
        } else {
            textView.setTextColor(0xffff9900);
            textView.setBackgroundResource(R.drawable.bg_banyuan_yellow_border);
        }
    }

    class ViewHolder {
        @BindView(R.id.rl_order)
        RelativeLayout rlOrder;
        @BindView(R.id.tv_step1)
        TextView tvStep1;
        @BindView(R.id.tv_step2)
        TextView tvStep2;
        @BindView(R.id.tv_step3)
        TextView tvStep3;
        @BindView(R.id.tv_step4)
        TextView tvStep4;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.btn_submit)
        Button btnSubmit;
        @BindView(R.id.rl_buy)
        RelativeLayout rlBuy;
        @BindView(R.id.iv_userhead)
        SimpleDraweeView ivUserhead;
        @BindView(R.id.tv_skillName)
        TextView tvSkillName;
        @BindView(R.id.tv_skillPrice)
        TextView tvSkillPrice;
        @BindView(R.id.btn_buy)
        Button btnBuy;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Opens the order page for this chat's skill and passes skillId under the key userSkillId.
         */
        @OnClick(R.id.btn_buy)
        public void onClick_buy() {
            Intent intent = new Intent(getActivity(), PlaceOrderActivity.class);
            intent.putExtra("userSkillId", skillId);
            getActivity().startActivity(intent);
        }

        @OnClick(R.id.btn_submit)
        public void onClick_submit() {
            // Does nothing when there is no order. The role checks below match the cases in which
            // showOrder makes this button visible, so a tap acts only where the button is offered.
            if (order != null) {
                switch (order.order_status_desc) {
                    case "WAIT_HANDLE": // 待接单
                        if (isProvider) {
                            // The dialog needs the host activity to be a PwChatActivity, and this
                            // cast fails under any other host.
                            PwHandlerOrderDialog dialog = new PwHandlerOrderDialog((PwChatActivity) getActivity(),
                                    order.buyer_uid, order.order_no, true);

                            dialog.setCallback(new PwHandlerOrderDialog.HandleCallback() {
                                @Override
                                public void onConfirm() {
                                    // Hides the order bar once the order is accepted, without
                                    // reloading the order here.
                                    viewHolder.rlOrder.setVisibility(View.GONE);
                                }
                            });
                            dialog.show();
                        }

                        break;

                    case "WAIT_DONE": // 待确认完成
                        if (!isProvider) {
                            // The buyer's confirm dialog needs only the order number; on confirm
                            // it also hides the order bar.
                            PwAffirmOrderDialog dialog = new PwAffirmOrderDialog((PwChatActivity) getActivity(), order.order_no);
                            dialog.setCallback(new PwAffirmOrderDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    viewHolder.rlOrder.setVisibility(View.GONE);
                                }
                            });
                            dialog.show();

                        }
                        break;

                    // Commenting opens a separate screen with the order number instead of a
                    // dialog, and the order bar is left as it is.
                    case "WAIT_COMMENT": { // 待评价
                        if (!isProvider) {
                            Intent intent = new Intent(getActivity(), PwOrderCommentActivity.class);
                            intent.putExtra("order_no", order.order_no);
                            startActivity(intent);
                        }
                        break;
                    }
                    default:
                }
            }

        }
    }

}
