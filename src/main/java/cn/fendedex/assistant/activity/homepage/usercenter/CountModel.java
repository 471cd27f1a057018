/*
 * Pairs an order-count result with a product-count result so that one order row can carry both to
 * its view holder.
 */
package cn.fendedex.assistant.activity.homepage.usercenter;

import cn.fendedex.assistant.http.vo.model.usercenter.GetMyproductCountModel;
import cn.fendedex.assistant.http.vo.model.usercenter.GetOrderCountModel;

public class CountModel {
    public GetOrderCountModel orderCountModel;
    public GetMyproductCountModel productCountModel;
}
