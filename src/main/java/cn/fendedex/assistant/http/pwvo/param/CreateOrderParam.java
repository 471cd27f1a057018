/*
 * Collects what an order is built from: the chosen user skill, a quantity, a per-unit price, a
 * coupon id and the buyer's requirement text. Each is reached through plain accessors over
 * BaseParam.
 */
package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

public class CreateOrderParam extends BaseParam {
    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    /**
     * coupon_id reads as 0 when no coupon is set. This class does no lookup of it.
     */
    private int coupon_id;
    private String buyer_requirement;
    private int item_num; // 购买数量
    /**
     * No total is computed here. For example, 3 units at 20 stay as item_num 3 and unit_price 20,
     * never a stored 60.
     */
    private int unit_price; //一个购买数量的价格
    private int user_skill_id;

    public String getBuyer_requirement() {
        return buyer_requirement;
    }

    public void setBuyer_requirement(String buyer_requirement) {
        this.buyer_requirement = buyer_requirement;
    }

    public int getUser_skill_id() {
        return user_skill_id;
    }

    public void setUser_skill_id(int user_skill_id) {
        this.user_skill_id = user_skill_id;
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
}
