package cn.fendedex.assistant.http.vo.model.product;

import java.util.List;

public class ShopListModel {
    private List<ShopInfo> shops;

    public List<ShopInfo> getShops() {
        return shops;
    }

    public static class ShopInfo {
        public boolean self_shop;
        public List<String> shop_credible_imgs;
        public String shop_name;
        public int turnover;
        public int uid;
    }
}
