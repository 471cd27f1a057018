package cn.fendedex.assistant.http.vo.model.game;

import cn.fendedex.assistant.entity.game.Game;
import java.util.List;

public class GameSearchModel {
    public List<Game> list;
}
