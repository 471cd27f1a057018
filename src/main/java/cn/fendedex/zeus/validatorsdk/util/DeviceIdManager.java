/*
 * Keeps one device identifier for the app in two stores: a private SharedPreferences file named
 * "ZA" and a key=value file ZA.dat under the configured storage paths. getDeviceId reads both
 * copies, prefers a valid file copy, falls back to a valid preferences copy, and otherwise builds
 * a new id from device properties and writes it to both stores. An id is valid when it has the
 * form hash-crc, where crc is the decimal CRC-32 of the hash part. SdkConfig.context must be set
 * before any call.
 */
package cn.fendedex.zeus.validatorsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import cn.fendedex.zeus.validatorsdk.device.DeviceInfo2;
import cn.fendedex.zeus.validatorsdk.codec.HashUtil;

public final class DeviceIdManager {

    /**
     * 获取设备标识符
     */
    public static String getDeviceId() {
        // 从配置文件中获取
        SharedPreferences prefs = SdkConfig.context.getSharedPreferences("ZA", Context.MODE_PRIVATE);
        String key1 = DeviceIdManager.getPrefKey();
        String xId = prefs.getString(key1, null);

        // 从文件中获取
        String fId = null;
        // The entry name depends on the package name, so one ZA.dat can hold ids for several apps
        // and only this app's line is taken.
        String key2 = DeviceIdManager.getPrefKey();
        if (SdkConfig.storagePaths != null && SdkConfig.storagePaths.size() > 0) {
            // Every path is scanned and each match overwrites fId, so the last file holding the
            // key decides the value.
            for (String path : SdkConfig.storagePaths) {
                File file = new File(path + (path.endsWith("/") ? "" : "/") + "ZA.dat");
                if (file.exists()) {
                    String content = FileUtil2.readFile(file);
                    String[] tmps = content.split("\n");
                    for (String tmp : tmps) {
                        // Limit 2 keeps any '=' that occurs inside the value.
                        String[] ups = tmp.split("=", 2);
                        if (ups.length == 2 && ups[0].equals(key2)) {
                            fId = ups[1];
                            break;
                        }
                    }
                }
            }
        }

        if (StringUtil2.isEmpty(xId) && StringUtil2.isEmpty(fId)) {
            String id = generateDeviceId();
            DeviceIdManager.saveToPrefs(id);
            DeviceIdManager.saveDeviceId(id);

            return id;
        }

        // The file copy wins and is written back to preferences when the two differ, so both
        // stores end up holding the same id.
        if (DeviceIdManager.isValidId(fId)) {
            if (!fId.equals(xId)) {
                DeviceIdManager.saveToPrefs(fId);
            }
            return fId;
        } else if (DeviceIdManager.isValidId(xId)) {
            return xId;
        }

        // At least one copy is present but neither passes the CRC check, so a new id replaces
        // both.
        String id = generateDeviceId();
        DeviceIdManager.saveToPrefs(id);

        // 保存文件
        DeviceIdManager.saveDeviceId(id);
        return id;
    }

    /**
     * 保存设备标识符
     */
    public static void saveDeviceId(String deviceId) {
        if (SdkConfig.storagePaths == null || SdkConfig.storagePaths.size() == 0) {
            return;
        }
        // The first path is the default target; if any path already has ZA.dat, the first such
        // file is rewritten instead and keeps its other entries.
        String path = SdkConfig.storagePaths.get(0);
        File file = new File(path + (path.endsWith("/") ? "" : "/") + "ZA.dat");

        Map<String, String> values = new HashMap<String, String>();
        for (String path2 : SdkConfig.storagePaths) {
            File file2 = new File(path2 + (path2.endsWith("/") ? "" : "/") + "ZA.dat");
            if (file2.exists()) {
                file = file2;
                // 读取原数据
                String content = FileUtil2.readFile(file2);
                String [] tmps = content.split("\n");
                for (String tmp : tmps) {
                    String[] ups = tmp.split("=", 2);
                    if (ups.length == 2) {
                        values.put(ups[0], ups[1]);
                    }
                }
                break;
            }
        }

        String key = DeviceIdManager.getPrefKey();
        values.put(key, deviceId);

        StringBuffer sb = new StringBuffer();
        // 用新的数据覆盖

        for (String k : values.keySet()) {
            // HashMap order is unspecified, so the line order may change on each write; readers
            // match lines by key, so the order has no effect.
            sb.append(k).append("=").append(values.get(k)).append("\n");
        }

        FileUtil2.writeFile(file, sb.toString());
    }


    /**
     * 生成设备标识符
     */
    private static String generateDeviceId() {
        String buildModel = android.os.Build.MODEL;
        String model = DeviceInfo2.getModel();
        String deviceId = DeviceInfo2.getDeviceId2();
        String androidId = DeviceInfo2.getAndroidId();
        int height = DeviceInfo2.getScreenHeight();
        int width = DeviceInfo2.getScreenWidth();

        String serial = DeviceInfo2.getSerial();
        String serialProp = DeviceInfo2.getSerialProp();

        // The package name, the device properties and the screen size (as heightxwidth, e.g.
        // 1920x1080) are joined without separators before hashing.
        String str = String.format("%s%s%s%s%s%s%s%dx%d",
                SdkConfig.context.getPackageName(),
                buildModel, model, deviceId, androidId,
                serial, serialProp,
                height, width);
        String v = HashUtil.hash(str);
        String crc32 = DeviceIdManager.crc32(v);

        // The CRC suffix is what lets isValidId reject a damaged or altered stored value.
        return v + "-" + crc32;
    }

    /**
     * 保存到sharedPref
     */
    private static void saveToPrefs(String deviceId) {
        SharedPreferences sp = SdkConfig.context
                .getSharedPreferences("ZA", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString(getPrefKey(), deviceId);
        // commit writes synchronously, and its boolean result is ignored.
        e.commit();
    }

    /**
     * 生成校验码
     */
    private static String crc32(String str) {
        byte[] bytes = str.getBytes();
        java.util.zip.CRC32 crc32 = new CRC32();
        crc32.update(bytes);
        return String.valueOf(crc32.getValue());
    }

    /**
     * 获取保存device id的key
     */
    private static String getPrefKey() {
        String v = SdkConfig.context.getPackageName();
        // The key is "ZA_ID" plus a hash of the package name, so each app gets its own entry.
        return "ZA_ID" + HashUtil.hash(v);
    }


    /**
     * 判断deviceId是否合法
     */
    private static boolean isValidId(String deviceId) {
        if (StringUtil2.isEmpty(deviceId)) {
            return false;
        }
        // The split is on every '-', so a hash part that itself contains '-' yields more than two
        // parts and is rejected.
        String []ups = deviceId.split("-");
        if (ups.length != 2) {
            return false;
        }
        String crc32 = DeviceIdManager.crc32(ups[0]);

        return crc32.equals(ups[1]);
    }
}
