package cn.fendedex.assistant.http.vo.model.product;

import java.io.Serializable;

public class CommentDataModel implements Serializable {
    private int comment_count;
    private String tag_name;

    public int getComment_count() {
        return comment_count;
    }

    public String getTag_name() {
        return tag_name;
    }
}
