/*
 * Identifies a question to delete by question id and product id, plus a uid.
 */
package cn.fendedex.assistant.http.vo.param.question;

import cn.fendedex.assistant.http.base.BaseParam;

public class ProductQuestionDeleteParam extends BaseParam {

	// 提问id
	public String question_id;
	// 商品id
	public String product_id;
	// 买家用户uid
	public int uid;

}
