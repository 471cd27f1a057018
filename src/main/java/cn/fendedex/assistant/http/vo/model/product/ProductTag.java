package cn.fendedex.assistant.http.vo.model.product;

import java.io.Serializable;

public class ProductTag implements Serializable {
    public String desc;
    public String tag;
    public String url;
    public String url_desc;
}
