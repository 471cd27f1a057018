package cn.fendedex.assistant.http.pwvo.model;

public class GetBuyOrderDetailModel {
    private BuyOrderDetail data;
    private BuyOrderDetail model;
    private String msg;
    private boolean ok;

    public BuyOrderDetail getData() {
        return data;
    }

    public BuyOrderDetail getModel() {
        return model;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isOk() {
        return ok;
    }
}
