/*
 * Holds a public list of ShoesGame entries, null until assigned.
 */
package cn.fendedex.assistant.http.vo.model.game;

import cn.fendedex.assistant.http.base.BaseModel;

import java.util.List;

public class ShoesGameListModel extends BaseModel {

    public List<ShoesGame> game_list;
}
