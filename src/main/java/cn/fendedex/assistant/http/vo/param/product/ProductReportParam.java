/*
 * Holds a product id, a feedback reason and the reporting user's uid as public fields.
 */
package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.http.base.BaseParam;

public class ProductReportParam extends BaseParam {
	
	// 商品id
	public String product_id;
	// 反馈原因
	public String reason;
	// 用户uid
	public int uid;


}
