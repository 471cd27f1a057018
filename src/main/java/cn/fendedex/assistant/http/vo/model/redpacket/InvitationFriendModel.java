package cn.fendedex.assistant.http.vo.model.redpacket;

public class InvitationFriendModel {
    private String create_time;
    private String envelope_number;
    private double money;
    private String user_nickname;

    public String getCreate_time() {
        return create_time;
    }

    public String getEnvelope_number() {
        return envelope_number;
    }

    public double getMoney() {
        return money;
    }

    public String getUser_nickname() {
        return user_nickname;
    }
}
