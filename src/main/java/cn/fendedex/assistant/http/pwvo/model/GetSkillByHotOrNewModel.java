package cn.fendedex.assistant.http.pwvo.model;

import java.util.List;

public class GetSkillByHotOrNewModel {
    private List<HotOrNewSkillModel> skill_users;

    public List<HotOrNewSkillModel> getSkill_users() {
        return skill_users;
    }
}
