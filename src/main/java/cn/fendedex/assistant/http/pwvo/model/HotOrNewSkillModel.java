/*
 * Describes one user's skill offer together with that user's profile: identity, avatar, birthday,
 * gender, city, level, completed-order count, description and prices. Every field is private, with
 * a getter and setter that store and return it unchanged, so an unset String comes back null and
 * an unset int comes back 0.
 */
package cn.fendedex.assistant.http.pwvo.model;

public class HotOrNewSkillModel {
    /**
     * user_skill_id : 1001
     * username : ddd
     * uid : 1001
     * user_headimg : http://www.aa.jpg
     * user_birthday : 2000-01-01
     * user_gender : 0
     * user_city : 上海
     * skill_level : 5
     * succ_order_count : 10
     * user_skill_desc : 你好
     * unit_price : 500
     * skill_unit : 1小时
     * highest_unit_price : 5000
     */

    private int uid;
    /**
     * uid and user_skill_id are independent fields, and although the sample gives both the value
     * 1001, nothing here ties them together.
     */
    private int user_skill_id;
    private String username;
    private String user_headimg;
    /**
     * The birthday is text in year-month-day form, and nothing here parses it or derives an age
     * from it.
     */
    private String user_birthday;
    /**
     * The gender is an int code whose meaning is not set here, and 0 is also what an unset field
     * reads.
     */
    private int user_gender;
    private String user_city;
    private int skill_level;
    private int succ_order_count;
    private String user_skill_desc;
    /**
     * unit_price and highest_unit_price are separate ints, and nothing checks that the first stays
     * at or below the second.
     */
    private int unit_price;
    /**
     * skill_unit is display text rather than a number, so it is never combined with unit_price
     * here.
     */
    private String skill_unit;
    private int highest_unit_price;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUser_skill_id() {
        return user_skill_id;
    }

    public void setUser_skill_id(int user_skill_id) {
        this.user_skill_id = user_skill_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_headimg() {
        return user_headimg;
    }

    public void setUser_headimg(String user_headimg) {
        this.user_headimg = user_headimg;
    }

    public String getUser_birthday() {
        return user_birthday;
    }

    public void setUser_birthday(String user_birthday) {
        this.user_birthday = user_birthday;
    }

    public int getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(int user_gender) {
        this.user_gender = user_gender;
    }

    public String getUser_city() {
        return user_city;
    }

    public void setUser_city(String user_city) {
        this.user_city = user_city;
    }

    public int getSkill_level() {
        return skill_level;
    }

    public void setSkill_level(int skill_level) {
        this.skill_level = skill_level;
    }

    public int getSucc_order_count() {
        return succ_order_count;
    }

    public void setSucc_order_count(int succ_order_count) {
        this.succ_order_count = succ_order_count;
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

    public String getSkill_unit() {
        return skill_unit;
    }

    public void setSkill_unit(String skill_unit) {
        this.skill_unit = skill_unit;
    }

    public int getHighest_unit_price() {
        return highest_unit_price;
    }

    public void setHighest_unit_price(int highest_unit_price) {
        this.highest_unit_price = highest_unit_price;
    }


}
