package cn.fendedex.assistant.entity.order;

public class OrderShareTextAndUrl {
    public String buttonText;
    public String logoText;
    public String url;
}
