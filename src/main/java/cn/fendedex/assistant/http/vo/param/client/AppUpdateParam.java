package cn.fendedex.assistant.http.vo.param.client;

import cn.fendedex.assistant.http.base.BaseParam;

public class AppUpdateParam extends BaseParam {
    private int splash_version;

    public void setSplash_version(int splash_version) {
        this.splash_version = splash_version;
    }
}
