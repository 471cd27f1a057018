package cn.fendedex.assistant.http.vo.model.user;

public class BooleanModel {
    private boolean ok;

    public boolean getOk() {
        return ok;
    }
}
