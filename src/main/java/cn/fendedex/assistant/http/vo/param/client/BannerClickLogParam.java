package cn.fendedex.assistant.http.vo.param.client;

import cn.fendedex.assistant.http.base.BaseParam;

public class BannerClickLogParam extends BaseParam {
    public String click_url;
    public String tag;
    public String title;
    public int uid;
}
