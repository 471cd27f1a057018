package cn.fendedex.assistant.http.pwvo.model;

/**
 * 技能评价
 */
public class CommentModel {
    private String username;
    private String user_headimg;
    private String comment;
    private int star;
    private String create_time;

    public String getUsername() {
        return username;
    }

    public String getUser_headimg() {
        return user_headimg;
    }

    public String getComment() {
        return comment;
    }

    public int getStar() {
        return star;
    }

    public String getCreate_time() {
        return create_time;
    }
}
