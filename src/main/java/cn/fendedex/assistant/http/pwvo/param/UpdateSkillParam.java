package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * Targets an existing offering by user_skill_id rather than by uid and skill_id. It carries new
 * cover image, description, voice and price values through plain accessors over BaseParam.
 */
public class UpdateSkillParam extends BaseParam {

    /**
     * This id selects the offering to change. If it is never set, it stays 0.
     */
    private int user_skill_id;
    private String user_skill_img; // 大神封面照片
    private String user_skill_desc; // 技能描述
    /**
     * Every field is sent exactly as held, so an unset String stays null and an unset price stays
     * 0. Nothing marks which fields were meant to change.
     */
    private int unit_price; // 单价
    private String user_skill_voice; // 技能描述语音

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

    public String getUser_skill_voice() {
        return user_skill_voice;
    }

    public void setUser_skill_voice(String user_skill_voice) {
        this.user_skill_voice = user_skill_voice;
    }
}
