package cn.fendedex.assistant.http.pwvo.model;

import java.util.List;

public class GetSkillByCouponModel {
    private int limit;
    private List<SkillByCoupon> user_skills;

    public int getLimit() {
        return limit;
    }

    public List<SkillByCoupon> getUser_skills() {
        return user_skills;
    }
}
