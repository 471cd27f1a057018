package cn.fendedex.assistant.http.vo.model.coin;

import java.util.List;

public class CoinSubtypeListModel {
    private List<CoinSubtypeModel> fisrt_list;

    public List<CoinSubtypeModel> getFisrt_list() {
        return fisrt_list;
    }
}
