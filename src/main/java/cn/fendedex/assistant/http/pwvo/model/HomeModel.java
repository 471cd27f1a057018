/*
 * Holds a coupon count, a Banners object under activity_tags, and a list of SkillCate under
 * recom_list.
 */
package cn.fendedex.assistant.http.pwvo.model;

import java.util.List;

public class HomeModel {

    /**
     * coupon_num :
     * activity_tags : {"peiwan_index_slider":[{"activity_desc":"ceshi1","activity_id":"123"},{"activity_desc":"ceshi2","activity_id":"456"},{"activity_desc":"ceshi3","activity_id":"789"},{"activity_desc":"ceshi4","activity_id":"42"}],"peiwan_index_navi":[]}
     */

    private int coupon_num;
    /**
     * Getters return the held references as they are, so activity_tags and recom_list read null
     * until set and coupon_num reads 0.
     */
    private Banners activity_tags;
    private List<SkillCate> recom_list;

    public Banners getActivity_tags() {
        return activity_tags;
    }

    public void setActivity_tags(Banners activity_tags) {
        this.activity_tags = activity_tags;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(int coupon_num) {
        this.coupon_num = coupon_num;
    }

    public List<SkillCate> getRecom_list() {
        return recom_list;
    }

    public void setRecom_list(List<SkillCate> recom_list) {
        this.recom_list = recom_list;
    }

}
