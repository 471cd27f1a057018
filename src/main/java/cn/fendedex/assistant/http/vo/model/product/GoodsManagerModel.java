package cn.fendedex.assistant.http.vo.model.product;

import java.util.List;

public class GoodsManagerModel {
    private List<MyProductInfoModel> data;

    public List<MyProductInfoModel> getData() {
        return data;
    }
}
