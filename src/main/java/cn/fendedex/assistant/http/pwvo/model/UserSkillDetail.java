/*
 * Carries the full detail of one user's offering of a skill: the skill, the owner's profile (name,
 * avatar, birthday, gender, city, real-name flag), the offering itself (cover image, description,
 * voice, price and unit), and its order counts and statuses. Every field is private with a getter
 * and setter that store and return the value unchanged. No accessor validates or derives anything.
 * Int fields start at 0 and String fields at null, so an unset field reads as 0 or null rather
 * than failing.
 */
package cn.fendedex.assistant.http.pwvo.model;

public class UserSkillDetail {
    private int skill_id;
    private String skill_name;
    /**
     * uid is the owning user, while user_skill_id below keys the offering itself, so the two ids
     * cannot stand in for each other.
     */
    private int uid;
    private int user_skill_id; // ID
    /**
     * Two separate status ints are kept, this one and the audit status below. Nothing here links
     * them, so each must be set on its own.
     */
    private int user_skill_status;
    private int user_skill_audit_status;
    private String username;
    private String user_headimg; // 头像照片
    /**
     * The birthday is kept as a String, so no date format is parsed or checked here.
     */
    private String user_birthday; // 出生日期
    /**
     * Gender is an int code rather than an enum, and this class defines no mapping of its values.
     */
    private int user_gender;
    private String user_city; // 城市
    /**
     * The flag is an int rather than a boolean, so any int value is accepted, not only 0 and 1.
     */
    private int is_realname; // 是否已实名认证
    private int skill_level; // 段位（技能等级）
    private int succ_order_count; // 技能成功完成订单数
    /**
     * This total sits beside succ_order_count, which is per skill. No check ties the two, so a
     * total smaller than the per-skill count would be stored as given.
     */
    private int total_succ_order_count;
    private String user_skill_img; // 大神封面照片
    private String user_skill_desc; // 技能描述
    private String user_skill_voice; //技能语音
    private int unit_price; // 单价
    private String skill_unit; // 单位，如：小时
    /**
     * This price is stored independently of unit_price. Nothing keeps unit_price at or below it;
     * for example, 50 and 30 are held as set even though 50 exceeds 30.
     */
    private int highest_unit_price;
    private String user_skill_img_sample; // 技能封面图片
    private String skill_img_hint; // 技能封面提示
    public String getSkill_img_hint() {
        return skill_img_hint;
    }

    public void setSkill_img_hint(String skill_img_hint) {
        this.skill_img_hint = skill_img_hint;
    }

    /**
     * Returns the stored total as is; it is not summed from the per-skill count.
     */
    public int getTotal_succ_order_count() {
        return total_succ_order_count;
    }

    public void setTotal_succ_order_count(int total_succ_order_count) {
        this.total_succ_order_count = total_succ_order_count;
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

    public int getUser_skill_status() {
        return user_skill_status;
    }

    public void setUser_skill_status(int user_skill_status) {
        this.user_skill_status = user_skill_status;
    }

    public int getUser_skill_audit_status() {
        return user_skill_audit_status;
    }

    public void setUser_skill_audit_status(int user_skill_audit_status) {
        this.user_skill_audit_status = user_skill_audit_status;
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

    public int getIs_realname() {
        return is_realname;
    }

    public void setIs_realname(int is_realname) {
        this.is_realname = is_realname;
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

    public String getUser_skill_voice() {
        return user_skill_voice;
    }

    public void setUser_skill_voice(String user_skill_voice) {
        this.user_skill_voice = user_skill_voice;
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

    public String getUser_skill_img_sample() {
        return user_skill_img_sample;
    }

    public void setUser_skill_img_sample(String user_skill_img_sample) {
        this.user_skill_img_sample = user_skill_img_sample;
    }
}
