package cn.fendedex.zeus.validatorsdk;

/**
 * 初始化结果回调
 */
public interface IInitCallback {
	/**
	 * 初始化成功
	 * @param deviceId 设备标识
	 */
	void succ(String deviceId);

	/**
	 * 初始化失败
	 */
	void fail();
}
