/*
 * Holds one integer flag, can_transfer, with a getter and setter, next to three public integer
 * constants valued 0, 1 and 2.
 */
package cn.fendedex.assistant.http.vo.model.product;

public class BindOrCreateSdkAccountModel {
	public final static int CREATE_NEW = 0;
	public final static int CREATE_NEW_OR_BIND = 1;
	public final static int BIND = 2;

	private int can_transfer;

	public int getCan_transfer() {
		return can_transfer;
	}

	public void setCan_transfer(int can_transfer) {
		this.can_transfer = can_transfer;
	}
}
