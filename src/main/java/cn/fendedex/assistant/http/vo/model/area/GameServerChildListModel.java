package cn.fendedex.assistant.http.vo.model.area;

import java.util.List;

public class GameServerChildListModel {
    private List<GameServerChild> server_list;

    public List<GameServerChild> getServer_list() {
        return server_list;
    }
}
