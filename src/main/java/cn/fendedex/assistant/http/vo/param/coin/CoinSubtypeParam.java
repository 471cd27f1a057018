package cn.fendedex.assistant.http.vo.param.coin;

import cn.fendedex.assistant.http.base.BaseParam;

public class CoinSubtypeParam extends BaseParam {
    private String game_id;
    private String package_code;
    private String type;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setPackage_code(String package_code) {
        this.package_code = package_code;
    }

    public void setType(String type) {
        this.type = type;
    }
}
