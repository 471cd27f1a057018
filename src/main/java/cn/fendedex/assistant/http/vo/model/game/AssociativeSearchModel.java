/*
 * Wraps a single list of AssociativeSearchResult entries under game_list, null until set and
 * stored by reference.
 */
package cn.fendedex.assistant.http.vo.model.game;

import java.util.List;

public class AssociativeSearchModel {
    private List<AssociativeSearchResult> game_list;

    public List<AssociativeSearchResult> getGame_list() {
        return game_list;
    }

    public void setGame_list(List<AssociativeSearchResult> game_list) {
        this.game_list = game_list;
    }
}
