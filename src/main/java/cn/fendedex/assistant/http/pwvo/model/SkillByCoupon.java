/*
 * Holds a user's skill offer together with that user's profile: skill ids and name, user id, name,
 * avatar, birthday, gender, level, description and prices. Each field is private, and each
 * accessor pair stores and returns its value unchanged, so an unset String reads null and an unset
 * int reads 0.
 */
package cn.fendedex.assistant.http.pwvo.model;

public class SkillByCoupon {

    /**
     * user_skill_id : 1001
     * skill_id : 4
     * skill_name : dota2
     * uid : 1001
     * username : ddd
     * user_headimg : http://www.aa.jpg
     * user_birthday : 2000-01-01
     * user_gender : 1
     * skill_level : 5
     * user_skill_desc : 你好
     * unit_price : 500
     * skill_unit : 1/小时
     * highest_unit_price : 5000
     */

    private int user_skill_id;
    /**
     * skill_id and user_skill_id are kept apart, and the sample gives them different values, 4 and
     * 1001.
     */
    private int skill_id;
    private String skill_name;
    /**
     * uid is separate from both skill ids, and nothing here relates it to them.
     */
    private int uid;
    private String username;
    private String user_headimg;
    /**
     * The birthday stays as year-month-day text, and no parsing or age calculation happens here.
     */
    private String user_birthday;
    /**
     * The gender is an int code with no meaning defined in this class, and an unset field reads 0,
     * the same as a real 0.
     */
    private int user_gender;
    private int skill_level;
    private String user_skill_desc;
    /**
     * unit_price and highest_unit_price are independent ints, and no setter checks their order.
     */
    private int unit_price;
    /**
     * skill_unit is display text and is never combined with unit_price here.
     */
    private String skill_unit;
    private int highest_unit_price;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(int user_gender) {
        this.user_gender = user_gender;
    }

    public int getUser_skill_id() {
        return user_skill_id;
    }

    public void setUser_skill_id(int user_skill_id) {
        this.user_skill_id = user_skill_id;
    }

    public String getUser_headimg() {
        return user_headimg;
    }

    public void setUser_headimg(String user_headimg) {
        this.user_headimg = user_headimg;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_birthday() {
        return user_birthday;
    }

    public void setUser_birthday(String user_birthday) {
        this.user_birthday = user_birthday;
    }

    public int getSkill_level() {
        return skill_level;
    }

    public void setSkill_level(int skill_level) {
        this.skill_level = skill_level;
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
