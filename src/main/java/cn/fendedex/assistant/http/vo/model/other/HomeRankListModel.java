package cn.fendedex.assistant.http.vo.model.other;

import java.io.Serializable;
import java.util.List;

public class HomeRankListModel implements Serializable {
    private List<HomepageModel.NewAndHotGame> list;
    private int rank_id;
    private String rank_name;

    public List<HomepageModel.NewAndHotGame> getList() {
        return list;
    }

    public int getRank_id() {
        return rank_id;
    }

    public String getRank_name() {
        return rank_name;
    }
}
