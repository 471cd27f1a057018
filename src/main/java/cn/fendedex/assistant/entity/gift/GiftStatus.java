package cn.fendedex.assistant.entity.gift;

/**
 * 礼包状态
 */
public class GiftStatus {

	/**
	 * 未知
	 */
	public static final int GIFT_TYPE_UNKONWN = 0;
	/**
	 * 可领取
	 */
	public static final int GIFT_TYPE_GET = 1;
	/**
	 * 已领取
	 */
	public static final int GIFT_TYPE_HAVE_GET = 2;
	/**
	 * 可查询
	 */
	public static final int GIFT_TYPE_SEARCH = 3;
	/**
	 * 可预约
	 */
	public static final int GIFT_TYPE_BOOKABLE = 4;
	/**
	 * 已预约
	 */
	public static final int GIFT_TYPE_HAVE_BOOK = 5;
	/**
	 * 已转让
	 */
	public static final int GIFT_TYPE_TAKE_OVER = 6;
}
