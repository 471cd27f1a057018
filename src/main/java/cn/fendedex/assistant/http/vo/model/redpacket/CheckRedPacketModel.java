package cn.fendedex.assistant.http.vo.model.redpacket;

public class CheckRedPacketModel {
    private String msg;
    private boolean ok;

    public String getMsg() {
        return msg;
    }

    public boolean isOk() {
        return ok;
    }
}
