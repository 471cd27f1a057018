/*
 * Three integer service counters for a user, each zero until set.
 */
package cn.fendedex.assistant.http.vo.model.usercenter;

public class GetMyServiceCountModel {

	public int my_gift_count;
	public int my_favorite_count;
	public int my_8868_game_count;

}
