package cn.fendedex.assistant.http.vo.model.mobiledata;

public class DataCreateOrderModel {
    public String order_id;
}
