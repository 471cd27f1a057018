package cn.fendedex.assistant.http.vo.param.user;

import cn.fendedex.assistant.http.base.BaseParam;

public class UpdateUserInfoParam extends BaseParam {
    private String avocation;
    private String birthday;
    private String city;
    private int gender;
    private String head_img;
    private String nickname;
    private String profession;
    private String qq;
    private int uid;

    public void setAvocation(String avocation) {
        this.avocation = avocation;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
