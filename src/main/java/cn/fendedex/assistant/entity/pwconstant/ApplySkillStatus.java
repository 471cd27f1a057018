/*
 * Integer codes for a skill application's status; -1 and 10 sit outside the 0–1 pair.
 */
package cn.fendedex.assistant.entity.pwconstant;

public class ApplySkillStatus {
	public static final int STATUS_TONGGUO = 1;
	public static final int STATUS_WEITONGGUO = 0;
	public static final int STATUS_WEISHENQING = -1;
	public static final int STATUS_SHENHEZHONG = 10;

}
