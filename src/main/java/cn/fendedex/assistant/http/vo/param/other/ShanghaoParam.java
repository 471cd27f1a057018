/*
 * Carries a single public login_key string on top of BaseParam.
 */
package cn.fendedex.assistant.http.vo.param.other;

import cn.fendedex.assistant.http.base.BaseParam;

public class ShanghaoParam extends BaseParam{

    public String login_key;

}
