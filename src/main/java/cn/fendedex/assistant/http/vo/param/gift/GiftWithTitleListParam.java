/*
 * Request for a gift list with titles, filtered by game_id and game_roule_id. Both fields are
 * private, start null and are reached only through their plain getters and setters.
 */
package cn.fendedex.assistant.http.vo.param.gift;

import cn.fendedex.assistant.http.base.BaseParam;

public class GiftWithTitleListParam extends BaseParam {
    private String game_id;
    private String game_roule_id;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_roule_id() {
        return game_roule_id;
    }

    public void setGame_roule_id(String game_roule_id) {
        this.game_roule_id = game_roule_id;
    }

}
