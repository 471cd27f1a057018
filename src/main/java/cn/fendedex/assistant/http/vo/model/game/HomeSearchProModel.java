package cn.fendedex.assistant.http.vo.model.game;

import cn.fendedex.assistant.entity.game.Game;
import java.util.List;

public class HomeSearchProModel {
    private List<Game> list;
    private List<HomeSearchProResult> products;

    public List<Game> getList() {
        return list;
    }

    public List<HomeSearchProResult> getProducts() {
        return products;
    }
}
