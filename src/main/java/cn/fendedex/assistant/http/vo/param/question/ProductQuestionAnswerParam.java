/*
 * Links answer text to a question id and its product id, plus a uid; all fields are public.
 */
package cn.fendedex.assistant.http.vo.param.question;

import cn.fendedex.assistant.http.base.BaseParam;

public class ProductQuestionAnswerParam extends BaseParam {
	
	// 提问id
	public String question_id;
	// 商品id
	public String product_id;
	// 回答内容
	public String answer_content;
	// 买家用户uid
	public int uid;

}
