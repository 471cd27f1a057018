/*
 * Receives download progress as total and current byte counts, plus completion.
 */
package cn.fendedex.assistant.util.download.afinal;

public interface EntityCallBack {
	void callBack(long totalLength, long currentLength, boolean done);
}
