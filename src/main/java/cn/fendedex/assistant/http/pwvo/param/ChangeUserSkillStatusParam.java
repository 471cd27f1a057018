/*
 * Pairs a user skill id with a new status int as public fields over BaseParam.
 */
package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

public class ChangeUserSkillStatusParam extends BaseParam {
    public int user_skill_id;
    public int status;
}
