package cn.fendedex.assistant.http.vo.model.product;

import java.io.Serializable;

public class ProductBindVerifyAttr implements Serializable {
    public String key;
    public String value;
}
