package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * Names one user skill by its id as a public field over BaseParam.
 */
public class SetMainSkillParam extends BaseParam {
    public int user_skill_id;
}
