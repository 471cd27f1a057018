/*
 * Payment request for an order that holds the buyer, the order, the password, the payment method
 * and the amount from each funding source: card, balance, red envelopes, bean account and
 * insurance. All fields are private, and their getters and setters store and return values
 * unchanged, with no validation or cross-field checks. It implements Serializable, so an instance
 * can be passed whole through Java serialization.
 */
package cn.fendedex.assistant.http.vo.param.order;

import cn.fendedex.assistant.http.base.BaseParam;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes BaseParam's fields only if BaseParam itself implements Serializable.
 */
public class OrderPayParam extends BaseParam implements Serializable {
    private int uid; // 用户ID
    private String order_id;// 买号订单ID
    private String pay_passwd; // 支付密码
    private int third_action_id; //  去的交易码ID
    private int pay_type;  // 支付方式
    private String card_type; // 消费卡类型
    private int card_amount; // 消费卡金额
    /**
     * This flag and use_redenvelop are ints rather than booleans, so callers pass numeric values,
     * and an unset one is 0.
     */
    private  int use_balance; // 是否使用余额
    private int use_redenvelop; // 是否使用红包
    /**
     * bean_money is an amount and bean_quantity a count, and both start at zero.
     */
    private double bean_money; // 氪金账户支付金额
    private int bean_quantity; // 氪金数量
    private int company; // 氪金公司ID(商户号)
    private boolean has_buy_fkdb_code; // 用户是否有绑定丰卡多宝会员卡
    /**
     * Card number and password strings are stored as passed and returned unchanged.
     */
    private String card_no;
    private String card_passwd;
    /**
     * When the object is serialized this list is written too, so its runtime class must be
     * serializable, as ArrayList is, or writeObject throws NotSerializableException.
     */
    private List<String> redenvelop; // 红包Id
    /**
     * Stays 0 unless setInsurance_id is called.
     */
    private int insurance_id;

    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public int getBean_quantity() {
        return bean_quantity;
    }

    public void setBean_quantity(int bean_quantity) {
        this.bean_quantity = bean_quantity;
    }

    public double getBean_money() {
        return bean_money;
    }

    public void setBean_money(double bean_money) {
        this.bean_money = bean_money;
    }

    public int getThird_action_id() {
        return third_action_id;
    }
    public void setThird_action_id(int third_action_id) {
        this.third_action_id = third_action_id;
    }
    /**
     * Uses the is-prefix of the boolean bean convention, unlike the get-prefixed accessors.
     */
    public boolean isHas_buy_fkdb_code() {
        return has_buy_fkdb_code;
    }
    public void setHas_buy_fkdb_code(boolean has_buy_fkdb_code) {
        this.has_buy_fkdb_code = has_buy_fkdb_code;
    }
    public int getUid() {
        return uid;
    }
    public void setUid(int uid) {
        this.uid = uid;
    }
    public String getOrder_id() {
        return order_id;
    }
    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
    public String getPay_passwd() {
        return pay_passwd;
    }
    public void setPay_passwd(String pay_passwd) {
        this.pay_passwd = pay_passwd;
    }
    public int getPay_type() {
        return pay_type;
    }
    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }
    public String getCard_type() {
        return card_type;
    }
    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }
    public int getCard_amount() {
        return card_amount;
    }
    public void setCard_amount(int card_amount) {
        this.card_amount = card_amount;
    }
    public String getCard_no() {
        return card_no;
    }
    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }
    public String getCard_passwd() {
        return card_passwd;
    }
    public void setCard_passwd(String card_passwd) {
        this.card_passwd = card_passwd;
    }
    /**
     * Returns the stored reference itself, not a copy.
     */
    public List<String> getRedenvelop() {
        return redenvelop;
    }
    /**
     * Keeps the caller's list object, so later changes to that list show through this request.
     */
    public void setRedenvelop(List<String> redenvelop) {
        this.redenvelop = redenvelop;
    }
    public int getUse_balance() {
        return use_balance;
    }
    public void setUse_balance(int use_balance) {
        this.use_balance = use_balance;
    }
    public int getUse_redenvelop() {
        return use_redenvelop;
    }
    public void setUse_redenvelop(int use_redenvelop) {
        this.use_redenvelop = use_redenvelop;
    }

    public int getInsurance_id() {
        return insurance_id;
    }

    public void setInsurance_id(int insurance_id) {
        this.insurance_id = insurance_id;
    }
}
