package cn.fendedex.assistant.entity.client;

public class MemberInfo {
    private String birthday;
    private boolean had_auth;
    private boolean has_follow_wx;
    private String head_img;
    private boolean is_black_list_user;
    private String mobile;
    private String nickname;
    private String qq;
    private String qq_nickname;
    private boolean setPayPassword;
    private String token;
    private int uid;
    private String newcomer_guide_url;
    private boolean send_redenvelope;
    private boolean is_exist;
    private boolean is_set_password_question;

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setHad_auth(boolean had_auth) {
        this.had_auth = had_auth;
    }

    public boolean isHad_auth() {
        return had_auth;
    }

    public void setHas_follow_wx(boolean has_follow_wx) {
        this.has_follow_wx = has_follow_wx;
    }

    public boolean isHas_follow_wx() {
        return has_follow_wx;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setIs_black_list_user(boolean is_black_list_user) {
        this.is_black_list_user = is_black_list_user;
    }

    public boolean is_black_list_user() {
        return is_black_list_user;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setPasswordQuestion(boolean passwordQuestion) {
        this.is_set_password_question = passwordQuestion;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQq() {
        return qq;
    }

    public void setQq_nickname(String qq_nickname) {
        this.qq_nickname = qq_nickname;
    }

    public String getQq_nickname() {
        return qq_nickname;
    }

    public void setSetPayPassword(boolean setPayPassword) {
        this.setPayPassword = setPayPassword;
    }

    public boolean isSetPayPassword() {
        return setPayPassword;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }

    public String getNewcomer_guide_url() {
        return newcomer_guide_url;
    }

    public boolean isSend_redenvelope() {
        return send_redenvelope;
    }

    public boolean is_exist() {
        return is_exist;
    }

    public boolean is_set_password_question() {
        return is_set_password_question;
    }
}
