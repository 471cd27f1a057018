package cn.fendedex.assistant.http.pwvo.model;

/**
 * 陪玩首页的轮播图和导航图：点击按 target_type/target_value 跳转
 */
public class BannerModel {
    public String image;
    public String target_type;
    public String target_value;
}
