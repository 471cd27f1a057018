package cn.fendedex.assistant.http.vo.model.mobiledata;

import java.util.List;

public class DataProductTypeModel {
    public String attribution;
    public List<DataProductType> type_list;
}
