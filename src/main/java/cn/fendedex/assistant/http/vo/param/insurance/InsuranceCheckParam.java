/*
 * Request carrying only the product_id whose insurance is checked.
 */
package cn.fendedex.assistant.http.vo.param.insurance;

import cn.fendedex.assistant.http.base.BaseParam;

public class InsuranceCheckParam extends BaseParam {

	public String product_id;

}
