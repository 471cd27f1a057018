package cn.fendedex.assistant.http.vo.model.user;

public class UserInfoModel {
    private String avocation;
    private String birthday;
    private String city;
    private int gender;
    private String head_img;
    private String level_name;
    private String login_name;
    private String mobile;
    private String nickname;
    private int nickname_change_count;
    private String profession;
    private String qq;
    private String reg_platform;
    private String reg_time;
    private int uid;
    private int vip_level;
    private boolean had_auth;
    private boolean is_set_pay_passwd;
    private boolean is_set_pwd_question;

    public String getAvocation() {
        return avocation;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public int getGender() {
        return gender;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getLogin_name() {
        return login_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNickname_change_count() {
        return nickname_change_count;
    }

    public String getProfession() {
        return profession;
    }

    public String getQq() {
        return qq;
    }

    public String getReg_platform() {
        return reg_platform;
    }

    public String getReg_time() {
        return reg_time;
    }

    public int getUid() {
        return uid;
    }

    public int getVip_level() {
        return vip_level;
    }

    public boolean isHad_auth() {
        return had_auth;
    }

    public boolean isIs_set_pay_passwd() {
        return is_set_pay_passwd;
    }

    public boolean is_set_pwd_question() {
        return is_set_pwd_question;
    }
}
