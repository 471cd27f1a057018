/*
 * Collects device and network details from system services held by one instance: telephony
 * identifiers, the local IP, the Wi-Fi MAC, the network type, the model, the OS version and screen
 * metrics. The connectivity, Wi-Fi and window services are fetched in the constructor. The
 * telephony service is fetched by whichever telephony getter runs first and is then reused. Most
 * getters catch exceptions and fall back to "" or "UNKNOWN", but the screen getters have no catch.
 */
package cn.fendedex.assistant.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

@SuppressLint("MissingPermission")
public class DeviceInfo {
    private Context context;
    private ConnectivityManager connectivityMgr;
    private TelephonyManager telephonyMgr;
    private WifiManager wifiMgr;
    private WindowManager windowMgr;

    /**
     * If one lookup throws, the managers after it stay null, and the getters that use them fall
     * into their own catch blocks or throw.
     */
    public DeviceInfo(Context context) {
        this.context = context;

        try {
            connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        } catch (Exception e) {
            Log.e("DeviceInfo", e.getMessage());
        }
    }


    /**
     * Returns what the telephony manager gives, which may be null, and "" only when the lookup
     * throws.
     */
    public String getImei() {
        String imei = "";
        try {
            if (telephonyMgr == null)
                telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyMgr.getDeviceId();
        } catch (Exception e) {
            Log.e("DeviceInfo", e.getMessage());
        }
        return imei;
    }

    public String getImsi() {
        String imsi = "";
        try {
            if (telephonyMgr == null)
                telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyMgr.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;
    }

    /**
     * Walks every interface and every address, keeping the last non-loopback one. With several
     * interfaces the result depends on enumeration order and may be an IPv6 address. It is "" when
     * none is found.
     */
    public String getIp() {
        String ip = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ip = inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("SocketException--->", ex.getLocalizedMessage());
        }
        return ip;
    }

    /**
     * A null wifiMgr lands in the catch and gives "". A missing connection info also leaves "".
     */
    public String getMac() {
        String strMac = "";
        try {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo != null) {
                strMac = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strMac;
    }

    public String getPhoneNumber() {
        String phoneNumber = "";
        try {
            if (telephonyMgr == null)
                telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = telephonyMgr.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    public String getModel() {
        return Build.MODEL; // 手机型号
    }

    public String getFirmware() {
        return Build.VERSION.RELEASE; // 固件版本
    }

    /**
     * Returns the active network's type name, or "UNKNOWN" when there is no active network or the
     * lookup throws.
     */
    public String getNetType() {
        String type = "UNKNOWN";

        try {
            NetworkInfo info = connectivityMgr.getActiveNetworkInfo();
            if (info != null) {
                type = info.getTypeName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Pixel height of the default display. It throws when the window manager was not obtained.
     */
    @SuppressWarnings("deprecation")
    public int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        windowMgr.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    @SuppressWarnings("deprecation")
    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        windowMgr.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @SuppressWarnings("deprecation")
    public float getScreenDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        windowMgr.getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    public String getOS() {
        return "android";
    }
}
