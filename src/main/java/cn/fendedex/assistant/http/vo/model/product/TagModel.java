package cn.fendedex.assistant.http.vo.model.product;

public class TagModel {
    private String tag_id;
    private String tag_name;

    public String getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }
}
