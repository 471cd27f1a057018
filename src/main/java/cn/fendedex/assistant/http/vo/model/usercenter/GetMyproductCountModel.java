/*
 * Counts of a seller's products by listing state, plus question and answer counts; every counter
 * is an int that stays zero until set.
 */
package cn.fendedex.assistant.http.vo.model.usercenter;

import cn.fendedex.assistant.http.base.BaseModel;

public class GetMyproductCountModel extends BaseModel {

	public int onsale_product_count;
	public int unshelves_product_count;
	public int soldout_product_count;
	public int audit_product_count;
	public int question_count;
	public int answer_count;

}
