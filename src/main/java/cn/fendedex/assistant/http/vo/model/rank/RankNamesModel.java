package cn.fendedex.assistant.http.vo.model.rank;

import java.util.List;

public class RankNamesModel {
    public List<Rank> ranks;
    public static class Rank {
        public int id;
        public String title;
    }
}
