package cn.fendedex.assistant.http.vo.param.rank;

import cn.fendedex.assistant.http.base.BaseParam;

public class RankGameListParam extends BaseParam {
    public int rank_id;
}
