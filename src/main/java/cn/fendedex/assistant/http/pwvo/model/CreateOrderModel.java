package cn.fendedex.assistant.http.pwvo.model;

public class CreateOrderModel {
    private String msg;
    private String order_no;
    private boolean need_pay;
    private boolean ok;

    public String getMsg() {
        return msg;
    }

    public String getOrder_no() {
        return order_no;
    }

    public boolean isNeed_pay() {
        return need_pay;
    }

    public boolean isOk() {
        return ok;
    }
}
