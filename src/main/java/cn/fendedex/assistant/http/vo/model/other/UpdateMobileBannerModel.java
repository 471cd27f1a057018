package cn.fendedex.assistant.http.vo.model.other;

public class UpdateMobileBannerModel {
    public String banner_url;
}
