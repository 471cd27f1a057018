/*
 * Adds to BaseModel public String fields for one rent order's times, game, server, account,
 * password, package and download link, with no parsing.
 */
package cn.fendedex.assistant.http.vo.model.other;

import cn.fendedex.assistant.http.base.BaseModel;

public class ShanghaoModel extends BaseModel {

    public String rent_start_time;
    public String rent_end_time;
    public String channel_name;
    public String game_server;
    public String game_name;
    public String game_account;
    public String game_pwd;
    public String pkg_name;
    public String order_id;
    public String game_down_url;

}
