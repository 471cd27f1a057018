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
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.peiwan.chat.PwChatActivity;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.pwvo.model.BuyOrderDetail;
import cn.fendedex.assistant.http.pwvo.model.GetBuyOrderDetailModel;
import cn.fendedex.assistant.http.pwvo.param.OrderIdParam;

/**
 * 订单详情页面 -- 卖家
 */
public class PwOrderDetailSellerActivity extends BaseActivity {
    /**
     * Callers must put the order number under this key. It is read once in onCreate.
     */
    public final static String ORDER_NO_EXTRA = "order_no";
    @BindView(R.id.ll_order_info)
    LinearLayout llOrderInfo;
    @BindView(R.id.btn_chat)
    Button btnChat;
    @BindView(R.id.layout_chat)
    LinearLayout layoutChat;
    @BindView(R.id.btn_refuse)
    Button btnRefuse;
    @BindView(R.id.btn_handle)
    Button btnHandle;
    @BindView(R.id.layout_btn)
    LinearLayout layoutBtn;
    String orderNo;
    BuyOrderDetail orderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_order_detail_seller);
        ButterKnife.bind(this);
        setTitle("出售订单详情");
        orderNo = getIntent().getStringExtra(ORDER_NO_EXTRA);
    }


    /**
     * Reloads on every resume, so the order shows a current status after returning from chat or
     * another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadOrderDetail();
    }

    @OnClick(R.id.btn_chat)
    public void onClick_btnChat() {
        if (orderDetail == null)
            return;

        Intent intent = new Intent(this, PwChatActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("userId", orderDetail.getBuyer_uid());
        intent.putExtra("userName", orderDetail.getBuyer_username());
        intent.putExtra("userImg", orderDetail.getBuyer_headimg());
        startActivity(intent);
    }

    @OnClick(R.id.btn_handle)
    public void onClick_btnHandle() {
        handleOrder(true);
    }

    @OnClick(R.id.btn_refuse)
    public void onClick_btnRefuse() {
        handleOrder(false);
    }

    /**
     * Does nothing until the detail has loaded. isAccept is true for accept and false for refuse.
     * A successful dialog triggers a fresh load.
     */
    private void handleOrder(boolean isAccept){
        if (orderDetail == null)
            return;
        PwHandlerOrderDialog dialog = new PwHandlerOrderDialog(this,
                orderDetail.getBuyer_uid(), orderDetail.getOrder_no(), isAccept);
        dialog.setCallback(new PwHandlerOrderDialog.HandleCallback() {
            @Override
            public void onConfirm() {
                loadOrderDetail();
            }
        });
        dialog.show();
    }

    /**
     * 获取订单详情
     */
    final void loadOrderDetail() {
        showLoading();
        OrderIdParam param = new OrderIdParam();
        // Sends the number taken from the intent. It is passed as is, even if null.
        param.setOrder_no(orderNo);
        PwHttpService req = new PwHttpService(new SellOrderDetailCallback(this));
        req.start("peiwanorder.get_sell_order_detail", param, GetBuyOrderDetailModel.class);
    }

    /**
     * 刷新订单详情界面
     */
    final void refreshOrderView() {
        if (orderDetail == null)
            return;
        // 显示订单信息
        PwOrderDetailInfoHandler pwInfoHandler = new PwOrderDetailInfoHandler(this, llOrderInfo);
        pwInfoHandler.bindOrder(true, orderDetail);

        // Accept/refuse buttons appear only while the order waits to be accepted. Chat is offered
        // in the three active states. Every other state hides both.
        switch (orderDetail.getOrder_status_desc()) {
            case "WAIT_HANDLE":
                layoutChat.setVisibility(View.VISIBLE);
                layoutBtn.setVisibility(View.VISIBLE);
                break;
            case "WAIT_DONE":
                layoutChat.setVisibility(View.VISIBLE);
                layoutBtn.setVisibility(View.GONE);
                break;
            case "WAIT_COMMENT":
                layoutChat.setVisibility(View.VISIBLE);
                layoutBtn.setVisibility(View.GONE);
                break;
            default:
                layoutChat.setVisibility(View.GONE);
                layoutBtn.setVisibility(View.GONE);
                break;
        }
    }


}
