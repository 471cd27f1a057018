/*
 * Public fields with no accessors, holding a user's coupon count, id, avatar, name, total income
 * and an update flag.
 */
package cn.fendedex.assistant.http.pwvo.model;

public class GetMineDetailModel {

    /**
     * coupon_count : 0
     * uid : 905
     * total_income : 750
     */

    public int coupon_count;
    public int uid;
    public String user_headimg;
    public String username;
    public int total_income;
    public boolean need_update_userinfo;

}
