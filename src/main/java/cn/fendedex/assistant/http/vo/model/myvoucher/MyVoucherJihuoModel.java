package cn.fendedex.assistant.http.vo.model.myvoucher;

public class MyVoucherJihuoModel {
    private String msg;
    private boolean ok;

    public String getMsg() {
        return msg;
    }

    public boolean isOk() {
        return ok;
    }
}
