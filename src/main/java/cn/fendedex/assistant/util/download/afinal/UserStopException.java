/*
 * Checked exception thrown when a download is halted through its stop flag.
 */
package cn.fendedex.assistant.util.download.afinal;

public class UserStopException extends Exception {

}
