package cn.fendedex.assistant.http.vo.model.other;

public class XianguoAdvModel {
    public AdInfo ad_list;
    public int code;
    public static class AdInfo {
        public String click_url;
        public String image_url;
        public String interaction_type;
    }
}
