package cn.fendedex.assistant.activity.peiwan.home;

import cn.fendedex.assistant.http.pwvo.model.SkillModel;

/**
 * 陪玩列表的一行：type决定行的样式，data/text/skill是这一行要显示的内容
 */
public class HomeItem {
    private int type;
    private Object data;
    private String text;
    private SkillModel skill;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public SkillModel getSkill() {
        return skill;
    }

    public void setSkill(SkillModel skill) {
        this.skill = skill;
    }
}
