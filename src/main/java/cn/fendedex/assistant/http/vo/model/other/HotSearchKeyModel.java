package cn.fendedex.assistant.http.vo.model.other;

import cn.fendedex.assistant.http.vo.model.game.HotSearchKey;

/**
 * 热门搜索游戏，字段同 HotSearchKey
 */
public class HotSearchKeyModel extends HotSearchKey {
}
