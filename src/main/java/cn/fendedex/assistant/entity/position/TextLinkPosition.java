/*
 * String keys, one per placement slot for text-link ads or notices; most values carry a
 * "textlink_" prefix, while the notice list and coupon link keys do not.
 */
package cn.fendedex.assistant.entity.position;

public class TextLinkPosition {

	//弹出公告窗口
	public static final String NOTICE_LIST = "notice_list";
    //首页插入广告
    public static final String HOMEPAGE = "textlink_homepage";
    //首页左侧商品列表插入广告
    public static final String PRODUCT_LIST = "textlink_product_list";
    //订单列表页插入广告
    public static final String ORDER_LIST = "textlink_order_list";
    //用户中心插入广告
    public static final String USERCENTER = "textlink_usercenter";
    //红包插入
	public static final String  ENVELOP_LIST = "textlink_envelop_list";
    //礼包兑换码下面广告
	public static final String COUPON_TXT_LINK = "coupon_txt_link";
}
