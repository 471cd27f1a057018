/*
 * Carries a question text for a product together with the asking user's uid.
 */
package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.http.base.BaseParam;

public class ProductAskQuestionParam extends BaseParam {
	
	public String product_id;
	public String question;
	public int uid;

}
