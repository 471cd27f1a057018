package cn.fendedex.assistant.entity;

public class CacheEntity {
    private String data;
    private long expireTime;

    public void setData(String data) {
        this.data = data;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
