package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.http.base.BaseParam;

public class ProductSubtypeRequestParam extends BaseParam {
    private String game_id;
    private String type;
    private String package_code;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPackage_code(String package_code) {
        this.package_code = package_code;
    }
}
