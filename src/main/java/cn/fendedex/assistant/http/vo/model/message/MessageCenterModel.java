package cn.fendedex.assistant.http.vo.model.message;

import java.io.Serializable;

public class MessageCenterModel implements Serializable {
    private String brief;
    private boolean checked;
    private String content;
    private int id;
    private int is_readed;
    private String title;
    private String type;
    private String create_time;

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getBrief() {
        return brief;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setIs_readed(int is_readed) {
        this.is_readed = is_readed;
    }

    public int getIs_readed() {
        return is_readed;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getCreate_time() {
        return create_time;
    }
}
