package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

public class GetSkillByHotOrNewParam extends BaseParam {
    private int limit;
    private int offset;
    private int skill_id;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSkill_id(int skill_id) {
        this.skill_id = skill_id;
    }
}
