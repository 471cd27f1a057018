package cn.fendedex.assistant.http.vo.model.mobiledata;

import cn.fendedex.assistant.http.vo.model.order.PayRatioModel;
import java.util.List;

public class DataOrderModel {
    private double amount;
    private String create_time;
    private String order_goods_name;
    private String order_id;
    private List<PayRatioModel> pay_strategy;
    private String product_id;
    private String recharge_mobile;
    private int status;
    private double user_balance;

    public double getAmount() {
        return amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getOrder_goods_name() {
        return order_goods_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public List<PayRatioModel> getPay_strategy() {
        return pay_strategy;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getRecharge_mobile() {
        return recharge_mobile;
    }

    public int getStatus() {
        return status;
    }

    public double getUser_balance() {
        return user_balance;
    }
}
