package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;
import java.util.List;

public class SetQuestionListParam extends BaseParam {
    private List<AnswerParam> answers;
    private int uid;

    public void setAnswers(List<AnswerParam> answers) {
        this.answers = answers;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
