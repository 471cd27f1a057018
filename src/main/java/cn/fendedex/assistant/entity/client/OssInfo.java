package cn.fendedex.assistant.entity.client;

public class OssInfo {
    public String bucket;
    public String domain;
    public String endpoint;
}
