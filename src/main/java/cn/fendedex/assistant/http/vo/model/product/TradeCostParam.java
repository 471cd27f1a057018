/*
 * Parameters extending BaseParam with subtype, game and channel ids, and a uid read from
 * FendedexAppPrefs when the object is constructed.
 */
package cn.fendedex.assistant.http.vo.model.product;

import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;

public class TradeCostParam extends BaseParam {
    public String product_subtype_id;
    public String game_id;
    public String channel_id;
    public int uid = FendedexAppPrefs.getUid();
}
