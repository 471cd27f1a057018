package cn.fendedex.assistant.http.vo.model.user;

public class QuestionModel {
    private String content;
    private String id;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }
}
