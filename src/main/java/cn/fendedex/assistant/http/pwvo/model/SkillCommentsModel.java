package cn.fendedex.assistant.http.pwvo.model;

import java.util.List;

public class SkillCommentsModel {
    private List<CommentModel> comments;

    public List<CommentModel> getComments() {
        return comments;
    }
}
