package cn.fendedex.assistant.http.vo.param.chat;

import cn.fendedex.assistant.http.base.BaseParam;

public class UserVoteParam extends BaseParam {
}
