/*
 * Holds one hot game entry as strings: name, picture, trade link, id, package and discount. Only
 * getGame_pic replaces null with an empty string; every other getter may return null.
 */
package cn.fendedex.assistant.http.vo.model.game;

import cn.fendedex.assistant.http.base.BaseModel;

public class HotGameModel extends BaseModel{
    private String game_name;
    private String game_pic;
    private String game_product_link; //游戏交易链接
    private String game_id;
    private String game_package;
    /**
     * The discount is kept as a string, so no numeric parsing or range check happens here.
     */
    private String discount;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    /**
     * Returns "" when no picture was set, so callers can pass the value on without a null check.
     */
    public String getGame_pic() {
        return game_pic == null ? "" : game_pic;
    }

    public void setGame_pic(String game_pic) {
        this.game_pic = game_pic;
    }

    public String getGame_product_link() {
        return game_product_link;
    }

    public void setGame_product_link(String game_product_link) {
        this.game_product_link = game_product_link;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_package() {
        return game_package;
    }

    public void setGame_package(String game_package) {
        this.game_package = game_package;
    }
}
