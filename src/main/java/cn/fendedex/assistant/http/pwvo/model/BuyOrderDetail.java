/*
 * Holds one order's details: the buyer and the seller, the skill ordered, the amounts, the status
 * text, the times and the buyer's requirement. Each value is reached through a getter, and most
 * through a setter too. Three getters turn null into an empty string, and the others return the
 * field exactly as stored, so an unset String reads null and an unset int reads 0.
 */
package cn.fendedex.assistant.http.pwvo.model;

/**
 * Description：买家信息
 */

public class BuyOrderDetail {

    /**
     * order_no : PW20170117145814656492
     * user_skill_id : 1
     * seller_uid : 1
     * skill_id : 1
     * skill_name : D1
     * order_status_desc : 待接单
     * order_total_money : 30
     * unit_price : 10
     * item_num : 3
     * user_need_pay_money : 27
     * seller_income_money: 100,
     * order_fee_ratio : 30
     * pay_expire_time : 2016-11-22 10:34:11
     * create_time : 2016-11-22 10:22:10
     * buyer_uid: 123,
     */

    private String order_no;
    /**
     * An int id that was never set reads 0, so a missing id cannot be told apart from an id of 0.
     */
    private int user_skill_id;
    private int seller_uid;
    private String seller_username;
    private String seller_headimg;
    private int skill_id;
    private String skill_name;
    /**
     * The status is free text rather than a code, and nothing here maps it to states.
     */
    private String order_status_desc;
    /**
     * All amounts are ints, so they hold whole numbers only, and no amount here is derived from
     * another.
     */
    private int order_total_money;
    /**
     * unit_price and item_num are stored apart from order_total_money, and the class never
     * multiplies them.
     */
    private int unit_price;
    private int item_num;
    private int user_need_pay_money;
    /**
     * The fee ratio is kept as received, and nothing here applies it to any amount.
     */
    private int order_fee_ratio;
    /**
     * Both times stay as text in the sample's date-time form, and nothing here parses them, so
     * comparing times needs parsing first.
     */
    private String pay_expire_time;
    private String create_time;
    private String buyer_requirement;
    private String skill_unit;
    /**
     * seller_uid and buyer_uid sit side by side, so one object names both parties of the order.
     */
    private int buyer_uid;
    private String buyer_username;
    private String buyer_headimg;
    private int order_fee;
    private int coupon_id;
    /**
     * coupon_money is stored next to user_need_pay_money, but nothing here subtracts one from the
     * other.
     */
    private int coupon_money;
    private int seller_income_money;

    /**
     * The order number is a String because the sample's order number mixes letters and digits.
     */
    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getUser_skill_id() {
        return user_skill_id;
    }

    public void setUser_skill_id(int user_skill_id) {
        this.user_skill_id = user_skill_id;
    }

    public String getSeller_username() {
        return seller_username;
    }

    public void setSeller_username(String seller_username) {
        this.seller_username = seller_username;
    }

    /**
     * Returns an empty string instead of null, so callers can use the result without a null check,
     * but getSeller_username has no such guard.
     */
    public String getSeller_headimg() {
        return seller_headimg == null ? "" : seller_headimg;
    }

    public void setSeller_headimg(String seller_headimg) {
        this.seller_headimg = seller_headimg;
    }

    public int getSkill_id() {
        return skill_id;
    }

    public void setSkill_id(int skill_id) {
        this.skill_id = skill_id;
    }

    public String getSkill_name() {
        return skill_name;
    }

    public void setSkill_name(String skill_name) {
        this.skill_name = skill_name;
    }

    public String getOrder_status_desc() {
        return order_status_desc;
    }

    public void setOrder_status_desc(String order_status_desc) {
        this.order_status_desc = order_status_desc;
    }

    public int getOrder_total_money() {
        return order_total_money;
    }

    public void setOrder_total_money(int order_total_money) {
        this.order_total_money = order_total_money;
    }

    public int getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(int unit_price) {
        this.unit_price = unit_price;
    }

    public int getItem_num() {
        return item_num;
    }

    public void setItem_num(int item_num) {
        this.item_num = item_num;
    }

    public int getUser_need_pay_money() {
        return user_need_pay_money;
    }

    public void setUser_need_pay_money(int user_need_pay_money) {
        this.user_need_pay_money = user_need_pay_money;
    }

    public int getOrder_fee_ratio() {
        return order_fee_ratio;
    }

    public void setOrder_fee_ratio(int order_fee_ratio) {
        this.order_fee_ratio = order_fee_ratio;
    }

    public String getPay_expire_time() {
        return pay_expire_time;
    }

    public void setPay_expire_time(String pay_expire_time) {
        this.pay_expire_time = pay_expire_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getSeller_uid() {
        return seller_uid;
    }

    public void setSeller_uid(int seller_uid) {
        this.seller_uid = seller_uid;
    }

    public int getBuyer_uid() {
        return buyer_uid;
    }

    public void setBuyer_uid(int buyer_uid) {
        this.buyer_uid = buyer_uid;
    }

    public String getBuyer_username() {
        return buyer_username;
    }

    public void setBuyer_username(String buyer_username) {
        this.buyer_username = buyer_username;
    }

    /**
     * Follows the same null-to-empty rule as getSeller_headimg.
     */
    public String getBuyer_headimg() {
        return buyer_headimg == null ? "" : buyer_headimg;
    }

    public void setBuyer_headimg(String buyer_headimg) {
        this.buyer_headimg = buyer_headimg;
    }

    public int getOrder_fee() {
        return order_fee;
    }

    public void setOrder_fee(int order_fee) {
        this.order_fee = order_fee;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(int coupon_money) {
        this.coupon_money = coupon_money;
    }

    public int getSeller_income_money() {
        return seller_income_money;
    }

    public void setSeller_income_money(int seller_income_money) {
        this.seller_income_money = seller_income_money;
    }

    public String getSkill_unit() {
        // Also maps null to an empty string, unlike getSkill_name, which can return null.
        return skill_unit == null ? "" : skill_unit;
    }

    public void setSkill_unit(String skill_unit) {
        this.skill_unit = skill_unit;
    }

    /**
     * Returns the field as stored, so the result is null when the field was never filled.
     */
    public String getBuyer_requirement() {
        return buyer_requirement;
    }
}
