package cn.fendedex.zeus.validatorsdk.network.request;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import cn.fendedex.zeus.validatorsdk.codec.DeflateUtil;
import cn.fendedex.zeus.validatorsdk.codec.PacketCipher;
import cn.fendedex.zeus.validatorsdk.util.DeviceIdManager;
import cn.fendedex.zeus.validatorsdk.util.SdkConfig;

/**
 * 初始化请求：确定存储地址，向服务器上报设备标识，服务器回答是否是新设备。
 * 请求体为 JSON 经 DeflateUtil 压缩后再用 PacketCipher 加密；应答为 PacketCipher 加密的 JSON，
 * 形如 {"code":0,"new_device":true}，code 为 0 表示成功。
 */
public final class InitRequest {
	public static String serverUrl;

	public static boolean init() {
		SdkConfig.storagePaths = getStoragePaths(SdkConfig.context);
		try {
			JSONObject body = new JSONObject();
			body.put("package", SdkConfig.context.getPackageName());
			body.put("device_id", DeviceIdManager.getDeviceId());
			JSONObject result = post(serverUrl, "/init", body);
			if (result == null || result.optInt("code", -1) != 0) {
				return false;
			}
			SdkConfig.enabled = result.optBoolean("new_device");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 存储地址：应用内部目录，以及可用时的外部存储应用目录
	 */
	private static List<String> getStoragePaths(Context context) {
		List<String> paths = new ArrayList<String>();
		paths.add(context.getFilesDir().getAbsolutePath());
		File external = context.getExternalFilesDir(null);
		if (external != null) {
			paths.add(external.getAbsolutePath());
		}
		return paths;
	}

	/**
	 * 向 serverUrl + path 发送请求，返回应答 JSON；未设置地址、网络错误、HTTP 错误或应答无法解密时返回 null
	 */
	static JSONObject post(String serverUrl, String path, JSONObject body) throws Exception {
		if (serverUrl == null) {
			return null;
		}
		byte[] data = PacketCipher.encode(DeflateUtil.deflate(body.toString().getBytes("UTF-8")));
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + path).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				reply.write(buf, 0, len);
			}
			in.close();
			StringBuffer json = new StringBuffer();
			if (PacketCipher.decode(reply.toByteArray(), json) != 0) {
				return null;
			}
			return new JSONObject(json.toString());
		} finally {
			conn.disconnect();
		}
	}
}
