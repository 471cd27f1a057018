package cn.fendedex.assistant.http.vo.model.other;

import org.litepal.crud.DataSupport;

public class PushMsgModel extends DataSupport {
    private int id;
    private String time;

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
