/*
 * Shows one bought order to its buyer and offers the action that fits the order's current status.
 * onCreate only reads the order number. onResume reloads the detail from
 * "peiwanorder.get_buy_order_detail" each time the screen comes back, so returning from payment,
 * chat or review shows fresh data. Each successful load stores the detail and calls updateButtons,
 * which refills the info area and chooses the visible buttons from the status. The chat, pay,
 * confirm and review buttons do nothing until a detail has loaded, and confirming receipt reloads
 * the detail once the dialog reports success.
 */
package cn.fendedex.assistant.activity.peiwan.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.peiwan.chat.PwChatActivity;
import cn.fendedex.assistant.activity.peiwan.pay.PwPayActivity;
import cn.fendedex.assistant.http.base.task.OnTaskResultListenerSimple;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.pwvo.model.BuyOrderDetail;
import cn.fendedex.assistant.http.pwvo.model.GetBuyOrderDetailModel;
import cn.fendedex.assistant.http.pwvo.param.OrderIdParam;

public class PwOrderDetailBuyerActivity extends BaseActivity {

    /**
     * Callers put the order number under this key, and onCreate reads it back.
     */
    public static final String EXTRA_ORDER_NO = "order_no";

    @BindView(R.id.btn_chat)
    Button btnChat;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.btn_affirm)
    Button btnAffirm;
    @BindView(R.id.btn_comment)
    Button btnComment;
    @BindView(R.id.layout_chat)
    LinearLayout layoutChat;
    @BindView(R.id.layout_btn)
    LinearLayout layoutBtn;
    @BindView(R.id.ll_order_info)
    LinearLayout llOrderInfo;

    String orderNo;
    /**
     * Null until the first load succeeds; a later failed load keeps the previous detail.
     */
    BuyOrderDetail orderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_order_detail_buyer);
        ButterKnife.bind(this);
        setTitle("买入订单详情");

        Intent intent = getIntent();
        // No load starts here, because onResume follows onCreate and starts the first one.
        orderNo = intent.getStringExtra(EXTRA_ORDER_NO);

    }

    @OnClick(R.id.btn_chat)
    public void onClick_btnChat() {
        if (orderDetail != null) {
            Intent intent = new Intent(this, PwChatActivity.class);
            // The seller's id, name and avatar come from the loaded detail, while the order number
            // is the value from the intent.
            intent.putExtra("userId", orderDetail.getSeller_uid());
            intent.putExtra("userName", orderDetail.getSeller_username());
            intent.putExtra("userImg", orderDetail.getSeller_headimg());
            intent.putExtra("orderNo", orderNo);
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_pay)
    public void onClick_btnPay() {
        if (orderDetail != null) {
            Intent intent = new Intent(this, PwPayActivity.class);
            intent.putExtra("orderNo", orderDetail.getOrder_no());
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_affirm)
    public void onClick_btnAffirm() {
        if (orderDetail != null) {
            PwAffirmOrderDialog affirmOrderDialog = new PwAffirmOrderDialog(PwOrderDetailBuyerActivity.this, orderDetail.getOrder_no());
            affirmOrderDialog.setCallback(new PwAffirmOrderDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // Reloading picks up the order's new status and runs updateButtons again.
                    PwOrderDetailBuyerActivity.this.loadOrderDetail();
                }
            });
            affirmOrderDialog.show();
        }
    }

    @OnClick(R.id.btn_comment)
    public void onClick_btnComment(){
        if(orderDetail!=null){
            Intent intent=new Intent(this,PwOrderCommentActivity.class);
            intent.putExtra(PwOrderCommentActivity.EXTRA_ORDER_NO,orderDetail.getOrder_no());
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also covers the first start and the return from PwPayActivity
        // or PwOrderCommentActivity.
        loadOrderDetail();
    }

    final void loadOrderDetail() {
        showLoading();
        OrderIdParam param = new OrderIdParam();
        param.setOrder_no(orderNo);
        new PwHttpService(new OnTaskResultListenerSimple() {
            @Override
            public void onProcessData(int action, Object result, Object... params) {
                GetBuyOrderDetailModel model = (GetBuyOrderDetailModel) result;
                // The loading indicator is hidden before the detail is applied. If getData returns
                // null, updateButtons leaves the screen unchanged.
                destroyLoading();
                orderDetail = model.getData();
                updateButtons();
            }

            @Override
            public void onException(int action, Exception e, Object... params) {
                destroyLoading();
                FendedexApp.toast("加载订单失败");
            }
        }).start("peiwanorder.get_buy_order_detail", param, GetBuyOrderDetailModel.class);
    }

    final void updateButtons() {

        if (orderDetail != null) {
            // A new PwOrderDetailInfoHandler is created for every load and refills llOrderInfo
            // from the detail.
            new PwOrderDetailInfoHandler(PwOrderDetailBuyerActivity.this, llOrderInfo).bindOrder(false, orderDetail);
            // The status must not be null, since a switch on a null String throws
            // NullPointerException. For example, "WAIT_DONE" shows the chat bar and the button
            // row, with only the confirm button visible.
            switch (orderDetail.getOrder_status_desc()) {
                case "WAIT_PAY":
                    layoutChat.setVisibility(View.GONE);
                    layoutBtn.setVisibility(View.VISIBLE);
                    btnPay.setVisibility(View.VISIBLE);
                    btnAffirm.setVisibility(View.GONE);
                    btnComment.setVisibility(View.GONE);
                    break;
                case "WAIT_HANDLE":
                    layoutChat.setVisibility(View.VISIBLE);
                    // The button row is hidden as a whole, so the visibility of its individual
                    // buttons is left unchanged.
                    layoutBtn.setVisibility(View.GONE);
                    break;
                case "WAIT_DONE":
                    layoutChat.setVisibility(View.VISIBLE);
                    layoutBtn.setVisibility(View.VISIBLE);
                    btnPay.setVisibility(View.GONE);
                    btnAffirm.setVisibility(View.VISIBLE);
                    btnComment.setVisibility(View.GONE);
                    break;
                case "WAIT_COMMENT":
                    layoutChat.setVisibility(View.VISIBLE);
                    layoutBtn.setVisibility(View.VISIBLE);
                    btnPay.setVisibility(View.GONE);
                    btnAffirm.setVisibility(View.GONE);
                    btnComment.setVisibility(View.VISIBLE);
                    break;
                default:
                    // Any status not listed above hides both the chat bar and the button row.
                    layoutChat.setVisibility(View.GONE);
                    layoutBtn.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
