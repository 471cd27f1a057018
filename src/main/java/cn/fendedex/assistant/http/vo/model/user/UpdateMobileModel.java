package cn.fendedex.assistant.http.vo.model.user;

public class UpdateMobileModel {
    private String newcomer_guide_url;
    private boolean ok;
    private boolean send_redenvelope;

    public String getNewcomer_guide_url() {
        return newcomer_guide_url;
    }

    public boolean isOk() {
        return ok;
    }

    public boolean isSend_redenvelope() {
        return send_redenvelope;
    }
}
