package cn.fendedex.assistant.http.vo.model.order;

/**
 * 订单投诉结果
 */
public class OrderComplainModel {
}
