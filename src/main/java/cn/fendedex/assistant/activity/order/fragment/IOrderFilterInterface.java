/*
 * Callback contract through which the filter panels pass a chosen game category or product type to
 * the order list, or ask it to close.
 */
package cn.fendedex.assistant.activity.order.fragment;

import cn.fendedex.assistant.http.vo.model.order.OrderGameProTypeModel;

public interface IOrderFilterInterface {
    //利用接口实现过滤器与列表页的数据传送
    public void searchOrder(OrderGameProTypeModel.ProType proType);  //游戏类型选择 搜索订单
    public void setProTypeFilter(OrderGameProTypeModel orderGameProTypeModel);  //游戏大类选择  可以过滤发货类型 和游戏类型
    /**
     * Called when the empty area beside a filter list is tapped.
     */
    public void onBack();

}
