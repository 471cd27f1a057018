/*
 * Public holder of one game's id, name, picture, description, product count and publish flag.
 */
package cn.fendedex.assistant.http.vo.model.game;

public class ShoesGame {
    public String game_id;
    public String game_name;
    public String game_pic;
    public String desc;
    public int product_count;
    public boolean support_publish;
}
