/*
 * Holds one recommended game: id, name, picture, descriptions and a recommended flag, each kept in
 * a private field behind a plain getter and setter with no checks.
 */
package cn.fendedex.assistant.http.vo.model.other;

import java.io.Serializable;

public class RecommendGame implements Serializable {

    private String game_id;
    private String game_name;
    private String game_pic;
    private String game_desc;
    /**
     * Boolean defaults to false, so a game whose flag was never set counts as not recommended.
     */
    private boolean is_recommend;
    private String product_desc;

    /**
     * Named after the field rather than isRecommend or getIs_recommend; the matching setter is
     * setIs_recommend.
     */
    public boolean is_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(boolean is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_pic() {
        return game_pic;
    }

    public void setGame_pic(String game_pic) {
        this.game_pic = game_pic;
    }

    public String getGame_desc() {
        return game_desc;
    }

    public void setGame_desc(String game_desc) {
        this.game_desc = game_desc;
    }
}
