package cn.fendedex.assistant.http.vo.model.other;

import java.io.Serializable;

/**
 * 首页折扣信息(HomepageModel.discount_info)
 */
public class HomeDiscountModel implements Serializable {
}
