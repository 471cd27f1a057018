package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * Wraps one user skill id with a getter and setter over BaseParam. An unset id reads as 0.
 */
public class UserSkillIdParam extends BaseParam {
    private int user_skill_id;

    public int getUser_skill_id() {
        return user_skill_id;
    }

    public void setUser_skill_id(int user_skill_id) {
        this.user_skill_id = user_skill_id;
    }
}
