package cn.fendedex.assistant.http.vo.model.area;

public class GameServerChild {
    private boolean selected;
    private String server_id;
    private String server_name;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getServer_name() {
        return server_name;
    }
}
