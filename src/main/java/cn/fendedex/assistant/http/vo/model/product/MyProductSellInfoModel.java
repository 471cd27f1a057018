package cn.fendedex.assistant.http.vo.model.product;

import java.util.List;

public class MyProductSellInfoModel {
    private List<SellInfo> sell_infos;

    public List<SellInfo> getSell_infos() {
        return sell_infos;
    }

    public static class SellInfo {
        public int account_num;
        public int coin_num;
        public int equip_num;
        public String game_icon;
        public String game_name;
        public int status;
    }
}
