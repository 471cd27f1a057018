package cn.fendedex.assistant.http.vo.model.user;

import java.util.List;

public class SafeQuestionListModel {
    private List<QuestionModel> questions;

    public List<QuestionModel> getQuestions() {
        return questions;
    }
}
