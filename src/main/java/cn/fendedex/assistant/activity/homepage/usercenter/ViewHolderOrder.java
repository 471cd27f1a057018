package cn.fendedex.assistant.activity.homepage.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.order.ComplainOrderActivity;
import cn.fendedex.assistant.activity.order.OrderActivity;
import cn.fendedex.assistant.activity.order.OrderSoldActivity;
import cn.fendedex.assistant.activity.publish.manager.GoodsManagerActivity;
import cn.fendedex.assistant.http.vo.model.usercenter.GetMyproductCountModel;
import cn.fendedex.assistant.http.vo.model.usercenter.GetOrderCountModel;

/**
 * 我的订单：“我是买家”显示买到的订单，“我是卖家”显示卖出的订单和商品管理，两页由 tv_buyer/tv_seller 切换。
 * 每格的角标是对应状态的数量，点击打开对应列表页并选中对应标签。
 */
public class ViewHolderOrder {
    @BindView(R.id.tv_buyer)
    TextView tv_buyer;
    @BindView(R.id.tv_seller)
    TextView tv_seller;
    @BindView(R.id.ll_buyer)
    LinearLayout ll_buyer;
    @BindView(R.id.ll_seller)
    LinearLayout ll_seller;

    //买家订单
    @BindView(R.id.msg_dzf)
    TextView msg_dzf;
    @BindView(R.id.msg_dsh)
    TextView msg_dsh;
    @BindView(R.id.msg_jycg)
    TextView msg_jycg;
    @BindView(R.id.msg_twsp)
    TextView msg_twsp;

    //卖家商品
    @BindView(R.id.msg_zsz)
    TextView msg_zsz;
    @BindView(R.id.msg_ycs)
    TextView msg_ycs;
    @BindView(R.id.msg_yxj)
    TextView msg_yxj;
    @BindView(R.id.msg_shz)
    TextView msg_shz;
    @BindView(R.id.msg_qbsp)
    TextView msg_qbsp;

    //卖家订单
    @BindView(R.id.msg_dfh)
    TextView msg_dfh;
    @BindView(R.id.msg_yfh)
    TextView msg_yfh;
    @BindView(R.id.msg_jycg_seller)
    TextView msg_jycg_seller;
    @BindView(R.id.msg_zcz_seller)
    TextView msg_zcz_seller;
    @BindView(R.id.msg_total_seller)
    TextView msg_total_seller;

    Activity activity;

    public ViewHolderOrder(Activity activity, View view) {
        this.activity = activity;
        ButterKnife.bind(this, view);
        onClick_buyer();
    }

    public void onClick_buyer() {
        tv_buyer.setSelected(true);
        tv_seller.setSelected(false);
        ll_buyer.setVisibility(View.VISIBLE);
        ll_seller.setVisibility(View.GONE);
    }

    public void onClick_seller() {
        tv_buyer.setSelected(false);
        tv_seller.setSelected(true);
        ll_buyer.setVisibility(View.GONE);
        ll_seller.setVisibility(View.VISIBLE);
    }

    /**
     * 买家订单：待支付、待收货、交易成功、全部订单，对应 OrderActivity 的订单状态
     */
    public void onClick_rl_qbdd_buy(View view) {
        int status;
        switch (view.getId()) {
            case R.id.rl_dzf:
                status = 0;
                break;
            case R.id.rl_dsh:
                status = 2;
                break;
            case R.id.rl_jycg:
                status = 6;
                break;
            default:
                status = -9999;
        }
        openOrders(OrderActivity.class, status);
    }

    /**
     * 退货（OrderActivity 的状态 8 标签）
     */
    public void onClick_rl_twsp() {
        openOrders(OrderActivity.class, 8);
    }

    /**
     * 仲裁中：买家的订单列表没有仲裁标签，投诉/仲裁的订单在投诉订单列表中查看
     */
    public void onClick_rl_zcz() {
        if (FendedexApp.loginCheck()) {
            activity.startActivity(new Intent(activity, ComplainOrderActivity.class));
        }
    }

    /**
     * 商品管理：在售中、已出售、已下架、审核中、全部商品，对应 GoodsManagerActivity 的标签页
     */
    public void onClick_rl_qbsp(View view) {
        int position;
        switch (view.getId()) {
            case R.id.rl_zsz:
                position = 0;
                break;
            case R.id.rl_ycs:
                position = 1;
                break;
            case R.id.rl_yxj:
                position = 2;
                break;
            case R.id.rl_shz:
                position = 3;
                break;
            default:
                position = 4;
        }
        if (FendedexApp.loginCheck()) {
            Intent intent = new Intent(activity, GoodsManagerActivity.class);
            intent.putExtra("position", position);
            activity.startActivity(intent);
        }
    }

    /**
     * 卖出的订单：待发货、已发货、交易成功、仲裁中、全部，对应 OrderSoldActivity 的订单状态
     */
    public void onClick_iv_qbdd_seller(View view) {
        int status;
        switch (view.getId()) {
            case R.id.rl_dfh:
                status = 2;
                break;
            case R.id.rl_yfh:
                status = 4;
                break;
            case R.id.iv_jycg_seller:
                status = 6;
                break;
            case R.id.rl_zcz_seller:
                status = 5;
                break;
            default:
                status = -9999;
        }
        openOrders(OrderSoldActivity.class, status);
    }

    private void openOrders(Class<?> cls, int status) {
        if (FendedexApp.loginCheck()) {
            Intent intent = new Intent(activity, cls);
            intent.putExtra("order_status_type", status);
            activity.startActivity(intent);
        }
    }

    /**
     * 没有数量（未登录或未返回）的角标全部隐藏；没有对应计数字段的角标（已发货、卖家全部、全部商品）始终隐藏。
     */
    public void updateView(CountModel countModel) {
        GetOrderCountModel order = countModel == null ? null : countModel.orderCountModel;
        GetMyproductCountModel product = countModel == null ? null : countModel.productCountModel;

        setCount(msg_dzf, order == null ? 0 : order.wait_for_pay_order_count);
        setCount(msg_dsh, order == null ? 0 : order.wait_for_delivery_order_count);
        setCount(msg_jycg, order == null ? 0 : order.finish_order_count);
        setCount(msg_twsp, order == null ? 0 : order.refund_order_count);

        setCount(msg_dfh, order == null ? 0 : order.seller_trade_count);
        setCount(msg_jycg_seller, order == null ? 0 : order.sell_success_count);
        setCount(msg_zcz_seller, order == null ? 0 : order.sell_arbitration_count);
        setCount(msg_yfh, 0);
        setCount(msg_total_seller, 0);

        setCount(msg_zsz, product == null ? 0 : product.onsale_product_count);
        setCount(msg_ycs, product == null ? 0 : product.soldout_product_count);
        setCount(msg_yxj, product == null ? 0 : product.unshelves_product_count);
        setCount(msg_shz, product == null ? 0 : product.audit_product_count);
        setCount(msg_qbsp, 0);
    }

    private void setCount(TextView view, int count) {
        if (count > 0) {
            view.setText(count > 99 ? "99+" : count + "");
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
