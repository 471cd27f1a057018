package cn.fendedex.assistant.http.vo.model.mobiledata;

public class DataCouponCountModel {
    public int count;
}
