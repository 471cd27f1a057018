package cn.fendedex.assistant.http.vo.model.coin;

import java.util.List;

public class PublishFilterModel {
    private String page_tips;
    private List<CoinPublishItemModel> product_attrs;
    private String sell_tips;
    private String tips;
    private List<CoinPublishItemModel> user_attrs;

    public String getPage_tips() {
        return page_tips;
    }

    public List<CoinPublishItemModel> getProduct_attrs() {
        return product_attrs;
    }

    public String getSell_tips() {
        return sell_tips;
    }

    public String getTips() {
        return tips;
    }

    public List<CoinPublishItemModel> getUser_attrs() {
        return user_attrs;
    }
}
