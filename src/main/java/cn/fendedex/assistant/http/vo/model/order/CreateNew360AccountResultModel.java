package cn.fendedex.assistant.http.vo.model.order;

public class CreateNew360AccountResultModel {
    private String account;
    private String msg;
    private String passwd;
    private boolean ok;

    public String getAccount() {
        return account;
    }

    public String getMsg() {
        return msg;
    }

    public String getPasswd() {
        return passwd;
    }

    public boolean isOk() {
        return ok;
    }
}
