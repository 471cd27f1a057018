package cn.fendedex.assistant.http.vo.model.user;

public class CheckAccountModel {
    private String mobile;
    private int uid;
    private boolean ok;

    public String getMobile() {
        return mobile;
    }

    public int getUid() {
        return uid;
    }

    public boolean isOk() {
        return ok;
    }
}
