/*
 * Pairs a user_skill_id with a list of CouponBySkillModel entries, and the getter returns the held
 * list itself, which is null until set.
 */
package cn.fendedex.assistant.http.pwvo.model;

import java.util.List;

public class GetCouponsBySkillModel {
    /**
     * user_skill_id : 15
     * coupons : [{"limit_coupon":0,"coupon_money":0,"coupon_id":0},{"limit_coupon":5,"coupon_money":0,"coupon_id":0},{"limit_coupon":10,"coupon_money":0,"coupon_id":0}]
     */

    private int user_skill_id;
    /**
     * The entries keep whatever order they were set in, and nothing here filters or sorts them.
     */
    private List<CouponBySkillModel> coupons;

    public int getUser_skill_id() {
        return user_skill_id;
    }

    public void setUser_skill_id(int user_skill_id) {
        this.user_skill_id = user_skill_id;
    }

    public List<CouponBySkillModel> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponBySkillModel> coupons) {
        this.coupons = coupons;
    }

}
