package cn.fendedex.assistant.http.vo.model.user;

public class RegisterModel {
    private String mobile;
    private String newcomer_guide_url;
    private String nickname;
    private String red_envelope_msg;
    private String token;
    private int uid;
    private boolean is_set_pay_passwd;
    private boolean send_redenvelope;

    public String getMobile() {
        return mobile;
    }

    public String getNewcomer_guide_url() {
        return newcomer_guide_url;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRed_envelope_msg() {
        return red_envelope_msg;
    }

    public String getToken() {
        return token;
    }

    public int getUid() {
        return uid;
    }

    public boolean isIs_set_pay_passwd() {
        return is_set_pay_passwd;
    }

    public boolean isSend_redenvelope() {
        return send_redenvelope;
    }
}
