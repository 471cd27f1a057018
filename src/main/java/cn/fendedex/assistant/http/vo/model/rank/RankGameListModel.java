package cn.fendedex.assistant.http.vo.model.rank;

import java.util.List;

public class RankGameListModel {
    public List<RankGame> rank_list;
    public List<RankGame> tag_list;
}
