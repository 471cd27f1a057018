package cn.fendedex.assistant.http.vo.model.user;

public class CheckTokenModel {
    private boolean ok;

    public boolean isOk() {
        return ok;
    }
}
