package cn.fendedex.assistant.http.vo.param.other;

import cn.fendedex.assistant.http.base.BaseParam;

public class GetShareCodeParam extends BaseParam {
    private String desc;
    private String icon;
    private String product_id;
    private String title;
    private int type;
    private String url;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
