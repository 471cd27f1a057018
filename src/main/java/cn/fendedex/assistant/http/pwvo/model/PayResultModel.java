package cn.fendedex.assistant.http.pwvo.model;

public class PayResultModel {
    private String msg;
    private String pay_data;
    private String pay_way;
    private boolean ok;

    public String getMsg() {
        return msg;
    }

    public String getPay_data() {
        return pay_data;
    }

    public String getPay_way() {
        return pay_way;
    }

    public boolean isOk() {
        return ok;
    }
}
