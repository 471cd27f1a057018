package cn.fendedex.assistant.http.vo.model.redpacket;

public class NewUserRedpackModel {
    public boolean activity;
    public double activity_hb_total;
}
