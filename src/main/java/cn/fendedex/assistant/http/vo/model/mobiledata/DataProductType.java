package cn.fendedex.assistant.http.vo.model.mobiledata;

public class DataProductType {
    public String bubble_url;
    public String title;
    public String type_id;
}
