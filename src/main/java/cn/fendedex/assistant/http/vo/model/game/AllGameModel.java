package cn.fendedex.assistant.http.vo.model.game;

import cn.fendedex.assistant.entity.game.Game;
import java.util.List;

public class AllGameModel {
    public List<Game> game_list;
}
