/*
 * One insurance fee option: an int id, the fee amount as a double, and the number of covered days.
 */
package cn.fendedex.assistant.http.vo.model.insurance;

import cn.fendedex.assistant.http.base.BaseModel;

public class InsuranceFee extends BaseModel {
    //id
    public int id;
    //保险费用
    public double insurance_money;
    //投保天数
    public int days;

}
