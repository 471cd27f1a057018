package cn.fendedex.assistant.http.vo.model.mobiledata;

public class DataProductInfo {
    public String bubble_url;
    public String describe;
    public double price;
    public String product_id;
    public String title;
}
