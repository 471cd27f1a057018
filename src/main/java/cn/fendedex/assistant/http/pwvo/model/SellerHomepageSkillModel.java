/*
 * Holds one skill entry with ids, name, unit, image, description, prices, order count and level,
 * plus an isLast flag. The accessors store and return values unchanged, so an unset String reads
 * null and an unset int reads 0.
 */
package cn.fendedex.assistant.http.pwvo.model;

public class SellerHomepageSkillModel {
    /**
     * user_skill_id : 1001
     * skill_name : dota2
     * user_skill_img : http://www.aa.jpg
     * user_skill_desc : 1001
     * unit_price : 500
     * succ_order_count : 10
     * skill_level : 500
     * highest_unit_price : 5000
     * isLast : false
     */

    private int skill_id;
    private String skill_name;
    private String skill_unit;
    private int user_skill_id;
    private String user_skill_img;
    private String user_skill_desc;
    /**
     * unit_price and highest_unit_price are independent, and neither setter checks the other.
     */
    private int unit_price;
    private int succ_order_count;
    /**
     * No range is enforced on skill_level or on the prices, so any int is stored as given.
     */
    private int skill_level;
    private int highest_unit_price;
    /**
     * The flag defaults to false until setLast(true) is called, and nothing in this class sets it.
     */
    private boolean isLast;

    /**
     * These accessors follow the JavaBeans boolean pattern, so the property they expose is named
     * last rather than isLast, and code that matches on property names will see last.
     */
    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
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

    public String getSkill_unit() {
        return skill_unit;
    }

    public void setSkill_unit(String skill_unit) {
        this.skill_unit = skill_unit;
    }

    public int getUser_skill_id() {
        return user_skill_id;
    }

    public void setUser_skill_id(int user_skill_id) {
        this.user_skill_id = user_skill_id;
    }

    public String getUser_skill_img() {
        return user_skill_img;
    }

    public void setUser_skill_img(String user_skill_img) {
        this.user_skill_img = user_skill_img;
    }

    public String getUser_skill_desc() {
        return user_skill_desc;
    }

    public void setUser_skill_desc(String user_skill_desc) {
        this.user_skill_desc = user_skill_desc;
    }

    public int getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(int unit_price) {
        this.unit_price = unit_price;
    }

    public int getSucc_order_count() {
        return succ_order_count;
    }

    public void setSucc_order_count(int succ_order_count) {
        this.succ_order_count = succ_order_count;
    }

    public int getSkill_level() {
        return skill_level;
    }

    public void setSkill_level(int skill_level) {
        this.skill_level = skill_level;
    }

    public int getHighest_unit_price() {
        return highest_unit_price;
    }

    public void setHighest_unit_price(int highest_unit_price) {
        this.highest_unit_price = highest_unit_price;
    }

}
