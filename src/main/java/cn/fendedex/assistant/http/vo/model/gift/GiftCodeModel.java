package cn.fendedex.assistant.http.vo.model.gift;

public class GiftCodeModel {
    private String key;

    public String getKey() {
        return key;
    }
}
