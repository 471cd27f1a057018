package cn.fendedex.assistant.http.vo.model.coin;

public class CoinPublishItemModel {
    private String id;
    private String key;
    private String type;
    private String value;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
