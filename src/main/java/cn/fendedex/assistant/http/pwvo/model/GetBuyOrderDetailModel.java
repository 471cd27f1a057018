package cn.fendedex.assistant.http.pwvo.model;

public class GetBuyOrderDetailModel {
    private BuyOrderDetail data;
    private String msg;
    private boolean ok;

    public BuyOrderDetail getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isOk() {
        return ok;
    }
}
