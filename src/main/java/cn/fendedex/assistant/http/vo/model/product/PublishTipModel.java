package cn.fendedex.assistant.http.vo.model.product;

public class PublishTipModel {
    private String msg;
    private boolean ok;

    public String getMsg() {
        return msg;
    }

    public boolean isOk() {
        return ok;
    }
}
