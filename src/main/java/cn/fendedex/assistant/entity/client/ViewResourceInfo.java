package cn.fendedex.assistant.entity.client;

/**
 * 已下载的界面资源包(view_resources.zip)的版本，表view_resource的一行
 */
public class ViewResourceInfo {

    private String filename;
    private int version;
    private long updateTime;

    public String getFilename() { return filename; }
    public void setFilename(String filename) { this.filename = filename; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
}
