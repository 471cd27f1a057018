/*
 * Carries one public game_list of ShoesGame items, which stays null until assigned.
 */
package cn.fendedex.assistant.http.vo.model.game;

import cn.fendedex.assistant.http.base.BaseModel;

import java.util.List;

public class ShoesHomeModel extends BaseModel {
    public List<ShoesGame> game_list;
}
