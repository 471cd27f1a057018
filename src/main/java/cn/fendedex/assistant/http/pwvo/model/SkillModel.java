/*
 * Holds one skill entry as plain mutable state: a skill's id and name, the user's own record for
 * it (its id, status and sample cover image), an audit remark and a cover hint, each with a getter
 * and setter that store and return the value unchanged.
 */
package cn.fendedex.assistant.http.pwvo.model;

public class SkillModel {
    /**
     * The int fields start at 0 and the String fields at null, so any field left unset reads as 0
     * or null.
     */
    private int skill_id;
    private String skill_name;
    private int user_skill_id; // ID
    /**
     * The status is a bare int with no range check, and no meaning for its values is defined in
     * this class.
     */
    private int user_skill_status;
    private String user_skill_img_sample;
    private String audit_remark; // 审核备注
    private String skill_img_hint; // 技能封面提示

    public String getSkill_img_hint() {
        return skill_img_hint;
    }

    public void setSkill_img_hint(String skill_img_hint) {
        this.skill_img_hint = skill_img_hint;
    }

    public String getAudit_remark() {
        return audit_remark;
    }

    public void setAudit_remark(String audit_remark) {
        this.audit_remark = audit_remark;
    }

    public String getUser_skill_img_sample() {
        return user_skill_img_sample;
    }

    public void setUser_skill_img_sample(String user_skill_img_sample) {
        this.user_skill_img_sample = user_skill_img_sample;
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
}
