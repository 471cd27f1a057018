package cn.fendedex.assistant.entity.client;

public class ViewResourceInfo {
    private String filename;
    private long updateTime;
    private int version;

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
