/*
 * Request naming the user, the product and the chosen insurance.
 */
package cn.fendedex.assistant.http.vo.param.insurance;

import cn.fendedex.assistant.http.base.BaseParam;

public class PublicBuyInsuranceParam extends BaseParam {

	public int uid;
	public String product_id;
	public int insurance_id;//保险ID
	
}
