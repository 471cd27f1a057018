package cn.fendedex.assistant.http.vo.param.client;

import cn.fendedex.assistant.http.base.BaseParam;

public class AppUpdateParam extends BaseParam {
    private int splash_version;
    private int app_data_version;

    public void setSplash_version(int splash_version) {
        this.splash_version = splash_version;
    }

    public void setApp_data_version(int app_data_version) {
        this.app_data_version = app_data_version;
    }
}
