package cn.fendedex.assistant.http.vo.model.gift;

import cn.fendedex.assistant.entity.gift.Gift;
import java.util.List;

public class GiftContentModel {
    private List<Gift> gift_list;
    private String title;

    public List<Gift> getGift_list() {
        return gift_list;
    }

    public String getTitle() {
        return title;
    }
}
