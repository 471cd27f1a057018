package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * Holds the values for opening a skill: the same six fields as ApplySkillParam (user id, skill id,
 * cover image, description, unit price and voice clip), each private with a plain getter and
 * setter over BaseParam.
 */
public class OpenUserSkillParam extends BaseParam {

    /**
     * The two ids pick the user and the skill being opened. An unset id reads as 0.
     */
    private int uid;
    private int skill_id;
    private String user_skill_img; // 大神封面照片
    private String user_skill_desc; // 技能描述
    /**
     * The unit price is a plain int that accepts any value, including 0 or a negative number.
     */
    private int unit_price; // 单价
    /**
     * A voice clip and the text description are stored separately, and neither is required by this
     * class.
     */
    private String user_skill_voice; // 技能描述语音

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getSkill_id() {
        return skill_id;
    }

    public void setSkill_id(int skill_id) {
        this.skill_id = skill_id;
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

    public String getUser_skill_voice() {
        return user_skill_voice;
    }

    public void setUser_skill_voice(String user_skill_voice) {
        this.user_skill_voice = user_skill_voice;
    }
}
