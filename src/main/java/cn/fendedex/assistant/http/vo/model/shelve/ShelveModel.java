package cn.fendedex.assistant.http.vo.model.shelve;

public class ShelveModel {
    private String msg;
    private boolean need_verify;
    private boolean ok;

    public String getMsg() {
        return msg;
    }

    public boolean isNeed_verify() {
        return need_verify;
    }

    public boolean isOk() {
        return ok;
    }
}
