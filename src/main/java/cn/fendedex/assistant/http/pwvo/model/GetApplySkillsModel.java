package cn.fendedex.assistant.http.pwvo.model;

import java.util.List;

public class GetApplySkillsModel {
    private List<SkillModel> skills;

    public List<SkillModel> getSkills() {
        return skills;
    }
}
