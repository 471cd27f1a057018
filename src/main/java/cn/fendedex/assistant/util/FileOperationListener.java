/*
 * Generic one-method callback that hands a single value of type T to the listener.
 */
package cn.fendedex.assistant.util;

public interface FileOperationListener<T> {
	void callback(T param);
}
