/*
 * Names a product and a user uid for fetching that product's questions.
 */
package cn.fendedex.assistant.http.vo.param.question;

import cn.fendedex.assistant.http.base.BaseParam;

public class GetProductQuestionListParam extends BaseParam {

	// 商品id
	public String product_id;
	// uid
	public int uid;

}
