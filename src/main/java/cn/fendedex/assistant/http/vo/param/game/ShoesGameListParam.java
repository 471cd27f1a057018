/*
 * Game-list request whose only flag starts true unless a caller clears it.
 */
package cn.fendedex.assistant.http.vo.param.game;

import cn.fendedex.assistant.http.base.BaseParam;

public class ShoesGameListParam extends BaseParam {

    public boolean enable_publish = true;
}
