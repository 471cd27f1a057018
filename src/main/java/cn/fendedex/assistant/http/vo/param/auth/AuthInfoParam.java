package cn.fendedex.assistant.http.vo.param.auth;

import cn.fendedex.assistant.http.base.BaseParam;

public class AuthInfoParam extends BaseParam {
    public int uid;
}
