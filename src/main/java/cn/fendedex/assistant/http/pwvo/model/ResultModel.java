package cn.fendedex.assistant.http.pwvo.model;

public class ResultModel {
    private String msg;
    private boolean ok;

    public String getMsg() {
        return msg;
    }

    public boolean isOk() {
        return ok;
    }
}
