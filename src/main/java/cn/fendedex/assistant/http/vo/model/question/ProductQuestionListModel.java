/*
 * Groups one product's info with a list of ProductQuestion entries and has no logic of its own.
 */
package cn.fendedex.assistant.http.vo.model.question;

import cn.fendedex.assistant.http.vo.model.product.MyProductInfoModel;

import java.util.List;

public class ProductQuestionListModel {

	public MyProductInfoModel product_info;
	public List<ProductQuestion> question_arr;

}
