package cn.fendedex.assistant.http.vo.model.mobiledata;

import java.util.List;

public class DataProductListModel {
    public List<DataProductInfo> goods_list;
}
