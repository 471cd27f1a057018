package cn.fendedex.assistant.http.pwvo.model;

import java.util.List;

public class SellerHomepageModel {
    private String user_headimg;
    private List<SellerHomepageSkillModel> user_skills;
    private String username;

    public String getUser_headimg() {
        return user_headimg;
    }

    public List<SellerHomepageSkillModel> getUser_skills() {
        return user_skills;
    }

    public String getUsername() {
        return username;
    }
}
