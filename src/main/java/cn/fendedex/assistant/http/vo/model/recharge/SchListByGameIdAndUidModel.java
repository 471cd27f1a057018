package cn.fendedex.assistant.http.vo.model.recharge;

import java.util.List;

public class SchListByGameIdAndUidModel {
    public List<SchInfoModel> sc_account_list;
}
