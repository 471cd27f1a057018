package cn.fendedex.assistant.http.vo.param.other;

import cn.fendedex.assistant.http.base.BaseParam;

public class FvTxtLinkByPackageNameParam extends BaseParam {
    private String game_id;
    private String package_name;
    private String tag;
    private int id;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setId(int id) {
        this.id = id;
    }
}
