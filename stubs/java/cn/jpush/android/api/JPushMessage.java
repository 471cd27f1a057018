// Stand-in for the JPush SDK (cn.jpush.android), which no registry serves: the result of an alias operation.
package cn.jpush.android.api;

public class JPushMessage {
	private String alias;
	private int sequence;
	private int errorCode;

	public JPushMessage(String alias, int sequence, int errorCode) {
		this.alias = alias;
		this.sequence = sequence;
		this.errorCode = errorCode;
	}

	public String getAlias() {
		return alias;
	}

	public int getSequence() {
		return sequence;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		return "JPushMessage{alias='" + alias + "', errorCode=" + errorCode + ", sequence=" + sequence + "}";
	}
}
