package cn.fendedex.assistant.entity.im;

import org.litepal.crud.DataSupport;

/**
 * 本地保存的im用户：uid对应的昵称和头像
 */
public class ImUser extends DataSupport {
    private int id;
    private String uid;
    private String name;
    private String url;

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
