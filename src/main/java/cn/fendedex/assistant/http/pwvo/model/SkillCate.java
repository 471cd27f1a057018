package cn.fendedex.assistant.http.pwvo.model;

/**
 * 首页推荐的技能分类
 */
public class SkillCate {
    private int skill_id;
    private String skill_name;
    private String skill_img;

    public int getSkill_id() {
        return skill_id;
    }

    public String getSkill_name() {
        return skill_name;
    }

    public String getSkill_img() {
        return skill_img;
    }
}
