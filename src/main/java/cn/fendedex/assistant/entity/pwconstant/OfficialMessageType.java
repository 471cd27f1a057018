/*
 * String type tags for official messages; each constant's value equals its own name.
 */
package cn.fendedex.assistant.entity.pwconstant;

public class OfficialMessageType {
	// 审核通过
	public static final String SKILL_OK = "SKILL_OK";
	// 审核不通过
	public static final String SKILL_AUDIT_FAIL = "SKILL_AUDIT_FAIL";
	// 活动
	public static final String HD = "HD";

}
