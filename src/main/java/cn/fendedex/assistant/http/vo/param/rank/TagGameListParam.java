package cn.fendedex.assistant.http.vo.param.rank;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.http.base.BaseParam;

public class TagGameListParam extends BaseParam {
    public String id;
    /**
     * Filled with the shop seller uid from FendedexApp each time a param object is created.
     */
    public int seller_uid = FendedexApp.getShopSellerUId();
}
