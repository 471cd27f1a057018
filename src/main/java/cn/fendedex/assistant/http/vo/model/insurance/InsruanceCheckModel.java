package cn.fendedex.assistant.http.vo.model.insurance;

import cn.fendedex.assistant.http.base.BaseModel;

import java.util.List;

/**
 * 账号保险查询model
 *
 */
public class InsruanceCheckModel extends BaseModel {

    /**
     * 账号交易是否能投保
     */
    public boolean enable_insurance;

    /**
     * 投保费用信息列表
     */
    public List<InsuranceFee> insurance_fee_info;



}
