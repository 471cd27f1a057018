package cn.fendedex.assistant.http.vo.model.game;

import cn.fendedex.assistant.entity.game.GameWithSubtype;
import java.util.List;

public class GetGamesWithSubtypeModel {
    private List<GameWithSubtype> game_list;

    public List<GameWithSubtype> getGame_list() {
        return game_list;
    }
}
