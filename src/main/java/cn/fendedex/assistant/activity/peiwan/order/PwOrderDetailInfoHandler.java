package cn.fendedex.assistant.activity.peiwan.order;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.peiwan.skill.SkillDetailActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.pwconstant.PwOrderStatus;
import cn.fendedex.assistant.http.pwvo.model.BuyOrderDetail;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fills the shared order-detail block for either side of an order. Views are looked up under the
 * root passed to the constructor, so every bound id must exist inside it.
 */
public class PwOrderDetailInfoHandler {
    Activity activity;
    BuyOrderDetail buyOrder;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_order_notice)
    TextView tvOrderNotice;
    @BindView(R.id.layout_chat)
    LinearLayout layoutChat;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.sdv_user_head)
    SimpleDraweeView sdvUserHead;
    @BindView(R.id.tv_skill_name)
    TextView tvSkillName;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_skill_price)
    TextView tvSkillPrice;
    @BindView(R.id.tv_buy_count)
    TextView tvBuyCount;
    @BindView(R.id.tv_buyer_requirement)
    TextView tvBuyerRequirement;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.tv_coupon_price)
    TextView tvCouponPrice;
    @BindView(R.id.tv_order_fee)
    TextView tvOrderFee;
    @BindView(R.id.rl_order_fee)
    RelativeLayout rlOrderFee;
    @BindView(R.id.tv_order_true_price)
    TextView tvOrderTruePrice;
    @BindView(R.id.tv_order_true_price_type)
    TextView tvOrderTruePriceType;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;

    public PwOrderDetailInfoHandler(Activity act, View rootView) {
        this.activity = act;
        ButterKnife.bind(this, rootView);
    }

    public void bindOrder(boolean isSeller, BuyOrderDetail order) {
        this.buyOrder = order;
        // The generic status name is set first so that showSellerStatus/showBuyerStatus can
        // overwrite it for some states; moving this line after them would undo those overrides.
        tvOrderStatus.setText(PwOrderStatus.getStatusName(order.getOrder_status_desc()));
        tvOrderNotice.setVisibility(View.VISIBLE);
        if (isSeller)
            showSellerStatus();
        else
            showBuyerStatus();
        tvOrderNo.setText(order.getOrder_no());
        sdvUserHead.setImageURI(Uri.parse(order.getSeller_headimg()));
        tvSkillName.setText(order.getSkill_name());
        tvUserName.setText(order.getSeller_username());
        // Amounts are held in hundredths and divided by 100f before formatting, e.g. 1250 becomes
        // 12.5.
        tvSkillPrice.setText("￥"+ StringUtil.getDoubleWithoutPointZero(order.getUnit_price() / 100f));
        tvBuyCount.setText("x" + order.getItem_num());

        // Visibility is set in both branches, so whatever state the view was left in from an
        // earlier bind is replaced.
        if(StringUtil.isEmpty(order.getBuyer_requirement()))
            tvBuyerRequirement.setVisibility(View.GONE);
        else {
            tvBuyerRequirement.setText(order.getBuyer_requirement());
            tvBuyerRequirement.setVisibility(View.VISIBLE);
        }

        tvOrderPrice.setText("￥"+ StringUtil.getDoubleWithoutPointZero(order.getOrder_total_money() / 100f));
        tvCouponPrice.setText("-￥"+ StringUtil.getDoubleWithoutPointZero(order.getCoupon_money() / 100f));
        // The seller sees the fee row and their income. The buyer has the fee row hidden and sees
        // the amount to pay.
        if(isSeller){
            tvOrderFee.setText("-￥"+ StringUtil.getDoubleWithoutPointZero(order.getOrder_fee() / 100f));
            rlOrderFee.setVisibility(View.VISIBLE);
            tvOrderTruePriceType.setText("实际收入:");
            tvOrderTruePrice.setText("￥"+ StringUtil.getDoubleWithoutPointZero(order.getSeller_income_money() / 100f));
        }else{
            rlOrderFee.setVisibility(View.GONE);
            tvOrderTruePriceType.setText("实际支付:");
            tvOrderTruePrice.setText("￥"+ StringUtil.getDoubleWithoutPointZero(order.getUser_need_pay_money() / 100f));
        }
        tvOrderTime.setText(order.getCreate_time());

    }

    @OnClick(R.id.ll_order_no)
    public void onClick_orderNo(){
        // Any failure while copying is only logged, and no toast is shown.
        try{
            ClipboardManager clipboard = (ClipboardManager)
                    GlobalVars.context.getSystemService(Activity.CLIPBOARD_SERVICE);
            //创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
            ClipData clip = ClipData.newPlainText("text", tvOrderNo.getText().toString().trim());
            //把数据集设置（复制）到剪贴板
            clipboard.setPrimaryClip(clip);
            FendedexApp.toast("复制成功");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 技能详情
     */
    @OnClick(R.id.rl_skill_info)
    public void onClick_skillInfo() {
        // buyOrder stays null until bindOrder runs, so a tap before that does nothing.
        if (activity == null || buyOrder == null)
            return;

        Intent intent = new Intent(activity, SkillDetailActivity.class);
        intent.putExtra("userSkillId", buyOrder.getUser_skill_id());
        activity.startActivity(intent);
    }

    /**
     * Only some states replace the status text. Every other state keeps the generic name and hides
     * the notice.
     */
    private void showSellerStatus() {
        switch (buyOrder.getOrder_status_desc()) {
            case "CANCEL":
                tvOrderStatus.setText("已取消(未支付)");
                tvOrderNotice.setVisibility(View.GONE);
                break;
            case "WAIT_HANDLE":
                tvOrderNotice.setText("请尽快确认是否接单哦，不要让玩伴等着急了~");
                break;
            case "WAIT_DONE":
                tvOrderStatus.setText("待TA确认");
                tvOrderNotice.setText("玩伴确认后，服务收入即可到账哦~\n如已提供服务，但玩伴迟迟不肯确认，请提前准备好服务证据截图，联系客服协调处理吧~");
                break;
            case "WAIT_COMMENT":
                tvOrderStatus.setText("待TA评价");
                tvOrderNotice.setText("用心经营，好评可以让您获得更多玩伴的青睐哦~");
                break;
            default:
                tvOrderNotice.setVisibility(View.GONE);
                break;
        }
    }

    private void showBuyerStatus() {
        switch (buyOrder.getOrder_status_desc()) {
            case "WAIT_PAY":
                String payExpire = "";
                try {
                    // Expects "date time" with a space between them and drops the last ":" part,
                    // e.g. "d 14:30:00" gives "14:30". A null value, a missing space or a missing
                    // colon throws, and the generic 30-minute text is shown instead.
                    payExpire = buyOrder.getPay_expire_time().split(" ")[1];
                    payExpire = payExpire.substring(0, payExpire.lastIndexOf(":"));
                    tvOrderNotice.setText("请在(" + payExpire + ")前完成支付哦");
                } catch (Exception ex) {
                    tvOrderNotice.setText("请在下单后三十分钟内付款");
                }
                break;
            case "WAIT_HANDLE":
                tvOrderStatus.setText("待TA接单");
                tvOrderNotice.setText("大神将30分钟内完成接单，请耐心等待哦~");
                break;
            case "WAIT_DONE":
                tvOrderNotice.setText("如大神已如期提供服务，那就确认，给TA一个合理的评价吧~");
                break;
            case "WAIT_COMMENT":
                tvOrderNotice.setText("给TA服务的做个评价吧~TA和玩伴们都会感激你哟~");
                break;
            case "CANCEL":
                tvOrderStatus.setText("已取消(未支付)");
                tvOrderNotice.setVisibility(View.GONE);
                break;
            case "REFUND":
                tvOrderNotice.setText("款项将原路返还至您的付款银行账户，到账时间取决于银行处理进度，请留意查收哦~");
                break;
            default:
                tvOrderNotice.setVisibility(View.GONE);
                break;
        }
    }

}
