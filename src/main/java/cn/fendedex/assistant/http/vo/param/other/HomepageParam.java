/*
 * Holds the values for a home page request on top of BaseParam: game ids, three tag strings,
 * seller and user ids, a last-read time and package codes. Each field is private and reached only
 * through a getter and setter pair, and none of the setters checks or converts its value.
 */
package cn.fendedex.assistant.http.vo.param.other;

import cn.fendedex.assistant.http.base.BaseParam;

import java.util.List;

public class HomepageParam extends BaseParam {

	// 用户所转游的游戏id集合
	private List<String> game_ids;
	// 轮播图 tag
	private String head_slider_tag;
	// 轮播图 tag
	private String middle_slider_tag;
	// 文字链tag
	private String text_link_tag;
	// 卖家uid
	private int seller_uid;
	/**
	 * User id, kept separate from seller_uid; like it, stays 0 until set.
	 */
	private int uid;
	// 上次阅读时间
	private String last_read_time;
	
	/**
	 * Package code list, null until setPkg_code is called.
	 */
	private List<String> pkg_code;

	public String getLast_read_time() {
		return last_read_time;
	}

	public void setLast_read_time(String last_read_time) {
		this.last_read_time = last_read_time;
	}

	public List<String> getGame_ids() {
		return game_ids;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later edits to that list show through
	 * here.
	 */
	public void setGame_ids(List<String> game_ids) {
		this.game_ids = game_ids;
	}

	public String getHead_slider_tag() {
		return head_slider_tag;
	}

	public void setHead_slider_tag(String head_slider_tag) {
		this.head_slider_tag = head_slider_tag;
	}

	public String getMiddle_slider_tag() {
		return middle_slider_tag;
	}

	public void setMiddle_slider_tag(String middle_slider_tag) {
		this.middle_slider_tag = middle_slider_tag;
	}

	public List<String> getPkg_code() {
		return pkg_code;
	}

	public void setPkg_code(List<String> pkg_code) {
		this.pkg_code = pkg_code;
	}

	public String getText_link_tag() {
		return text_link_tag;
	}

	public void setText_link_tag(String text_link_tag) {
		this.text_link_tag = text_link_tag;
	}

	public int getSeller_uid() {
		return seller_uid;
	}

	public void setSeller_uid(int seller_uid) {
		this.seller_uid = seller_uid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
