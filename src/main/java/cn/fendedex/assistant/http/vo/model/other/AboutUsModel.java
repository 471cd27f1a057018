package cn.fendedex.assistant.http.vo.model.other;

public class AboutUsModel {
    private String email;
    private String site_url;

    public String getEmail() {
        return email;
    }

    public String getSite_url() {
        return site_url;
    }
}
