package cn.fendedex.assistant.http.vo.model.coin;

import java.util.List;

public class CoinEditRemoteModel {
    private List<CoinEditRemoteProductItem> product_attrs;
    private List<CoinEditRemoteSellItem> sell_attrs;

    public List<CoinEditRemoteProductItem> getProduct_attrs() {
        return product_attrs;
    }

    public List<CoinEditRemoteSellItem> getSell_attrs() {
        return sell_attrs;
    }
}
