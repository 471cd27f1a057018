/*
 * Permission name constants in the app's own namespace, used wherever code needs these permission
 * strings.
 */
package cn.fendedex.assistant;

public final class Manifest {

	public static final class permission {
		public static final String TOKEN_EXPIRED = "cn.fendedex.assistant.permission.TOKEN_EXPIRED";
		public static final String RECEIVE_BROADCAST= "cn.fendedex.assistant.permission.RECEIVE_BROADCAST";
		public static final String JPUSH_MESSAGE="cn.fendedex.assistant.permission.JPUSH_MESSAGE";

	}
}
