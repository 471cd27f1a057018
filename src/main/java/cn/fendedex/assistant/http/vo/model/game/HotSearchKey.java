/*
 * Plain holder of a hot search key with its address, game name, id and picture.
 */
package cn.fendedex.assistant.http.vo.model.game;

public class HotSearchKey {

    public String hot_key;
    public String url;
    public String game_name;
    public String game_id;
    public String game_pic;
}
