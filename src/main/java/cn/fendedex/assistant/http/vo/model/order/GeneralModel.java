package cn.fendedex.assistant.http.vo.model.order;

public class GeneralModel {
    private String msg;
    private boolean ok;

    public String getMsg() {
        return msg;
    }

    public boolean isOk() {
        return ok;
    }
}
