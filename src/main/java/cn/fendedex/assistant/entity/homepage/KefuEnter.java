package cn.fendedex.assistant.entity.homepage;

public class KefuEnter {
    private String img_url;
    private String skip_url;

    public String getImg_url() {
        return img_url;
    }

    public String getSkip_url() {
        return skip_url;
    }
}
