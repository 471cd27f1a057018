package cn.fendedex.assistant.http.vo.model.game;

import java.util.List;

public class GameSearchModel {
    public List<HotSearchKey> list;
}
