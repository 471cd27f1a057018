/*
 * Describes one ranked game entry with display texts, a discount, tags and a download link; only
 * tags has a getter, and every other field is read directly.
 */
package cn.fendedex.assistant.http.vo.model.rank;

import java.util.List;

public class RankGame {

	public String game_id;
	public String game_name;
	public String game_pic;
	public String middle_txt;
	public String bottom_txt;
	public double rech_highest_discount;
	public int take_account_status;// 是否接受寄售
	public String user_desc;
	public List<String> tags;
    public String download_url;

    public List<String> getTags() {
        return tags;
    }


}
