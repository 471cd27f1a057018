package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * Wraps a single skill id with a getter and setter. If it is never set, it reads as 0.
 */
public class SkillIdParam extends BaseParam {
    private int skill_id;

    public int getSkill_id() {
        return skill_id;
    }

    public void setSkill_id(int skill_id) {
        this.skill_id = skill_id;
    }
}
