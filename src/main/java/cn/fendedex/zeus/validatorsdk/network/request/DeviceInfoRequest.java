package cn.fendedex.zeus.validatorsdk.network.request;

import org.json.JSONObject;

import java.util.concurrent.Callable;

import cn.fendedex.zeus.validatorsdk.device.DeviceInfo2;
import cn.fendedex.zeus.validatorsdk.util.DeviceIdManager;
import cn.fendedex.zeus.validatorsdk.util.SdkConfig;

/**
 * 上报设备信息，格式同 InitRequest。取不到的项（如无权限）不上报。
 */
public final class DeviceInfoRequest {
	public static String serverUrl;

	public static boolean report() {
		JSONObject body = new JSONObject();
		put(body, "package", () -> SdkConfig.context.getPackageName());
		put(body, "device_id", DeviceIdManager::getDeviceId);
		put(body, "imei", DeviceInfo2::getDeviceId2);
		put(body, "android_id", DeviceInfo2::getAndroidId);
		put(body, "mac", DeviceInfo2::getMacAddress);
		put(body, "ssid", DeviceInfo2::getSsid);
		put(body, "brand", DeviceInfo2::getBrand);
		put(body, "brand_prop", DeviceInfo2::getBrandProp);
		put(body, "manufacturer", DeviceInfo2::getManufacturer);
		put(body, "model", DeviceInfo2::getModel);
		put(body, "serial", DeviceInfo2::getSerial);
		put(body, "serial_prop", DeviceInfo2::getSerialProp);
		put(body, "screen", () -> DeviceInfo2.getScreenWidth() + "x" + DeviceInfo2.getScreenHeight());
		put(body, "first_boot", DeviceInfo2::getFirstBoot);
		put(body, "app_list_hash", DeviceInfo2::getAppListHash);
		put(body, "su", DeviceInfo2::hasSuBinary);
		put(body, "vbox", DeviceInfo2::hasVBoxProperty);
		put(body, "valid_device", DeviceInfo2::isValidDevice);
		try {
			JSONObject result = InitRequest.post(serverUrl, "/device", body);
			return result != null && result.optInt("code", -1) == 0;
		} catch (Exception e) {
			return false;
		}
	}

	private static void put(JSONObject body, String key, Callable<Object> value) {
		try {
			body.put(key, value.call());
		} catch (Exception e) {
			// 取不到则不上报
		}
	}
}
