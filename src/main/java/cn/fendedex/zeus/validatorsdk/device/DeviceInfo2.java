/*
 * Collects device identifiers and traits through the context stored in SdkConfig. These are the
 * Wi-Fi SSID and MAC, the telephony device ID, the Android ID, Build fields, system properties,
 * screen size and a hash of installed user apps. execShell runs a command in sh and returns its
 * output; SystemProperties uses it to read getprop. isValidDevice combines these readers with
 * DeviceValidator checks. It rejects devices whose IDs are malformed, that carry a vbox property,
 * or whose Build fields disagree with the matching properties.
 */
package cn.fendedex.zeus.validatorsdk.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import cn.fendedex.zeus.validatorsdk.util.SdkConfig;
import cn.fendedex.zeus.validatorsdk.util.StringUtil2;
import cn.fendedex.zeus.validatorsdk.codec.HashUtil;

public final class DeviceInfo2 {
	public static String getSsid() {
		// 检查WiFi连接，未连接则返回空
		ConnectivityManager conn = (ConnectivityManager) SdkConfig.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Network type 1 is ConnectivityManager.TYPE_WIFI. With no Wi-Fi network info, or no
		// connection, the SSID is reported as an empty string.
		if (conn.getNetworkInfo(1) == null || !conn.getNetworkInfo(1).isConnected()) {
			return "";
		}

		WifiManager wifi = (WifiManager) SdkConfig.context.getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = wifi.getConnectionInfo();
		if (wifiInfo == null)
			return "";

		String ssid = wifiInfo.getSSID();
        // Android wraps a readable SSID in double quotes, so the quotes are stripped; for example
        // "\"home\"" becomes "home".
        if(!StringUtil2.isEmpty(ssid))
            ssid = ssid.replace("\"", "");

        return  ssid;
	}


	/**
	 * 通过sh执行命令，并将输出追加到result
	 */
	public static void execShell(String command, StringBuffer result) {
		Process process = null;
		OutputStream out = null;
		InputStream in = null;

        BufferedReader reader = null;
        BufferedWriter writer = null;
		try {
            // One sh process receives the command on stdin. Its stderr is merged into stdout, so
            // all output arrives on one reader.
            ProcessBuilder pb = new ProcessBuilder("/system/bin/sh");
            pb.redirectErrorStream(true);
            process = pb.start();
            out = process.getOutputStream();
            in = process.getInputStream();
            reader = new BufferedReader(new InputStreamReader(in));
            writer = new BufferedWriter(new OutputStreamWriter(out));

			// The leading echo adds a line "1" to the output. The trailing echo writes a marker,
			// so reading can stop without waiting for the shell to exit; stdin is never closed.
			writer.write("echo 1" + "\n");
			writer.write(command + "\necho '__finish__'\n");
			writer.flush();
			// 读取输出直到结束标记
			while (true) {
				String line = reader.readLine();
				if (line != null) {
					// Every line is appended with a newline, including the leading "1" and the
					// marker itself. The SystemProperties parser skips these because they are not
					// in "[key]: [value]" form.
					result.append(line + "\n");
					if ("__finish__".equals(line))
						break;
				} else {
					// End of stream means the shell ended before the marker; whatever was read
					// stays in result.
					break;
				}
			}

		} catch (Exception e) {
			// do nothing
		} finally {
            // Destroying the process ends the shell, which would otherwise keep waiting for more
            // commands.
            if (process != null)
                process.destroy();
		}

        return;
	}

	/**
	 * 获取应用列表的HASH值
	 * 
	 * @return
	 */
	public static String getAppListHash() {
		final List<AppInfo2> appInfoList = new ArrayList<AppInfo2>();

		PackageManager packageManager = SdkConfig.context.getPackageManager();
		List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
		// Packages with FLAG_SYSTEM set are skipped, so only user-installed apps count toward the
		// hash.
		for (int i = 0; i < packageInfoList.size(); i++) {
			PackageInfo packageInfo = packageInfoList.get(i);

			// 过滤系统应用
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)
				continue;

			AppInfo2 appInfo = new AppInfo2();
			appInfo.setAppName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
			appInfo.setPackageName(packageInfo.packageName);
			appInfo.setVersionName(packageInfo.versionName);
			appInfo.setVersionCode(packageInfo.versionCode);
			appInfoList.add(appInfo);
		}

        // The keys are sorted so the hash does not depend on the order in which
        // getInstalledPackages lists apps. Installing or removing a user app, or any change to an
        // app's sort key, changes the hash.
        ArrayList<String> sortKeyList = new ArrayList<String>();
        for(AppInfo2 appInfo : appInfoList){
            sortKeyList.add(appInfo.getSortKey());
        }
        Collections.sort(sortKeyList);

        StringBuffer sb = new StringBuffer();
        for(String key : sortKeyList){
            sb.append(key);
        }

        // Keys are joined with no separator before being hashed by HashUtil.
        return HashUtil.hash(sb.toString());
	}

	/**
	 * 获取ro.runtime.firstboot属性
	 * 
	 * @return
	 */
	public static String getFirstBoot() {
		try {
			// A missing property and a failure to load properties both give an empty string.
			String firstboot = SystemProperties.getProperty("ro.runtime.firstboot");
			if(firstboot == null)
				return "";
			
            return firstboot;
		} catch (Exception e) {
			//
		}
		return "";
	}

	/**
	 * 通讯识别码
	 * 
	 * @return
	 */
	public static String getDeviceId2() {
		TelephonyManager tm = (TelephonyManager) SdkConfig.context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null ID becomes an empty string. isValidImei accepts an empty string and
        // isValidSerialNumber rejects it.
        String deviceId = tm.getDeviceId();
        if(deviceId == null)
            deviceId = "";

        return deviceId;
	}

    public static String getMacAddress(){
        WifiManager wifi = (WifiManager) SdkConfig.context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi.getConnectionInfo();
        // With no connection info the MAC is empty, which isValidMac accepts only when the SSID is
        // also empty.
        String macAddress = wifiInfo != null ? wifiInfo.getMacAddress() : null;
        if(macAddress == null)
            macAddress = "";

        return macAddress;
    }

	public static String getBrand() {
        String brand = Build.BRAND;
        if(brand == null)
            brand = "";

        return brand;
	}

	public static String getBrandProp() {
        try {
            // Read from the parsed getprop output so isValidDevice can compare it with
            // Build.BRAND.
            String propertyName = "ro.product.brand";
            String brandProp = SystemProperties.getProperty(propertyName);

            if(brandProp == null)
                brandProp = "";

            return brandProp;
        } catch (Exception e) {
            //
        }

        return "";
	}

	public static String getManufacturer() {
        try {
            String propertyName = "ro.product.manufacturer";
            String content = SystemProperties.getProperty(propertyName);
            if (content == null)
                content = "";

            return content;
        } catch(Exception e) {
            // nothing
        }

		return "";
	}

	public static String getModel() {
        try {
            String propertyName = "ro.product.model";
            String content = SystemProperties.getProperty(propertyName);
            if (content == null)
                content = "";

            return content;
        } catch(Exception e) {
            // On a load failure this returns null rather than an empty string, so
            // Build.MODEL.equals(...) in isValidDevice is false.
            return null;
        }
    }

	public static String getAndroidId() {
		return Settings.Secure.getString(SdkConfig.context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String getSerial() {
        String serial = Build.SERIAL;
        // Build.UNKNOWN is mapped to an empty string before isValidDevice compares the serial with
        // getSerialProp.
        if(serial.equals(Build.UNKNOWN))
            serial = "";

        return serial;
    }

    public static String getSerialProp() {
        try {
            String serialProp = SystemProperties.getProperty("ro.boot.serialno");

            // ro.boot.serialno is tried first, falling back to ro.serialno when it is absent or
            // empty. The result is null when neither property exists.
            if (StringUtil2.isEmpty(serialProp)) {
                serialProp = SystemProperties.getProperty("ro.serialno");
            }

            return serialProp;

        } catch (Exception e) {
            //
        }
        return null;
    }

	/**
	 * Height in pixels of the default display, as filled in by getMetrics.
	 */
	public static int getScreenHeight() {
        WindowManager manager = (WindowManager) SdkConfig.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
	}

	public static int getScreenWidth() {
        WindowManager manager = (WindowManager) SdkConfig.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
	}

	public static boolean hasVBoxProperty() {
        // Reads the cache directly, so properties must already be loaded, as ZAgent.init does. Key
        // names are matched case-insensitively, so "VBOX" or "vbox" anywhere in a name counts.
        Set<String> keys = SystemProperties.getPropertyNames();
        for(String key : keys){
            if(key.toLowerCase().contains("vbox"))
                return true;
        }

        return false;
	}

	public static boolean hasSuBinary() {
        // Only the presence of a file named su in these fixed directories is tested; its
        // permissions are not checked.
        String[] paths = { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/" };
        for (int i = 0; i < paths.length; i++) {
            File f = new File(paths[i] + "su");
            if (f.exists()) {
                return true;
            }
        }
        return false;
	}

	/**
	 * Returns false at the first failed check. The checks run in this order: vbox property,
	 * Android ID format, telephony device ID, MAC against SSID, then Brand, model, manufacturer
	 * and serial against their properties.
	 */
	public static boolean isValidDevice() {
        //vbox特征
        if(hasVBoxProperty())
            return false;

        if(!DeviceValidator.isValidAndroidId(getAndroidId()))
            return false;

        String deviceId2 = getDeviceId2();
        // An empty ID passes, because isValidImei accepts empty input. A 14-character value
        // starting with a to f also passes as a serial.
        if( !DeviceValidator.isValidImei(deviceId2) && !DeviceValidator.isValidSerialNumber(deviceId2) )
            return false;

        if(!DeviceValidator.isValidMac(getMacAddress(), getSsid()))
            return false;

        // Each Build value must equal its property exactly. A failed property read gives "" or
        // null, and the comparison then fails.
        if(!getBrand().equals(getBrandProp()))
            return false;

        if(!Build.MODEL.equals(getModel()))
            return false;

        if(!Build.MANUFACTURER.equals(getManufacturer()))
            return false;

        // getSerial is on the left, so a null getSerialProp just makes the comparison false.
        if(!getSerial().equals(getSerialProp()))
            return false;

        return true;
	}
}
