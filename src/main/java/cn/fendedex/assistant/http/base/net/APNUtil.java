/*
 * Classifies the current connection for proxy decisions and reports network state. getMProxyType
 * does the core work: it reads the active NetworkInfo and treats Wi-Fi as its own case. Otherwise
 * it matches the lowercased extra info against known access point name prefixes, and falls back to
 * whether a proxy host is configured. getApnName turns that type into a name, and needSetProxy and
 * hasProxy use the proxy host from getApnProxyIP, which reads it from the preferred-APN content
 * provider on SDK 16 and below or from android.net.Proxy. The remaining methods answer simpler
 * availability and type questions from ConnectivityManager.
 */
package cn.fendedex.assistant.http.base.net;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.fendedex.assistant.util.log.Logger;

public class APNUtil {
	public static final String APN_PROP_PROXY = "proxy";
	public static final String APN_PROP_PORT = "port";
	public static final String APN_PROP_APN = "apn";

	public static final String APN_NAME_CMNET = "cmnet";
	public static final String APN_NAME_CMWAP = "cmwap";
	public static final String APN_NAME_UNINET = "uninet";

	public static final String APN_NAME_UNIWAP = "uniwap";
	public static final String APN_NAME_WAP = "wap";
	public static final String APN_NAME_CTWAP = "ctwap";
	public static final String APN_NAME_CTNET = "ctnet";
	public static final String APN_NAME_3GNET = "3gnet";
	public static final String APN_NAME_3GWAP = "3gwap";

	public static final String APN_NAME_WIFI = "wifi";
	public static final String APN_NAME_NET = "net";
	public static final String APN_NAME_NONE = "none";
	/**
	 * Content URI of the preferred access point row; getApn, getApnProxyIP, getApnPort and
	 * getApnPortInt read its apn, proxy and port columns.
	 */
	private static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	public static final byte APNTYPE_NONE = 0;
	public static final byte APNTYPE_CMNET = 1;
	public static final byte APNTYPE_CMWAP = 2;
	public static final byte APNTYPE_WIFI = 3;
	public static final byte APNTYPE_UNINET = 4;
	public static final byte APNTYPE_UNIWAP = 5;
	public static final byte APNTYPE_NET = 6;
	public static final byte APNTYPE_WAP = 7;
	public static final byte APNTYPE_CTNET = 8;
	public static final byte APNTYPE_CTWAP = 9;

	/**
	 * Each proxy type is a distinct power of two, but this class compares them only with ==.
	 */
	public static final int PROXYTYPE_CMWAP = 1;
	public static final int PROXYTYPE_WIFI = 2;
	public static final int PROXYTYPE_CMNET = 4;
	public static final int PROXYTYPE_UNINET = 8;
	public static final int PROXYTYPE_UNIWAP = 16;
	public static final int PROXYTYPE_NET = 32;
	public static final int PROXYTYPE_WAP = 64;
	public static final int PROXYTYPE_DEFAULT = 128;
	public static final int PROXYTYPE_CTNET = 256;
	public static final int PROXYTYPE_CTWAP = 512;
	public static final int PROXYTYPE_3GWAP = 1024;
	public static final int PROXYTYPE_3GNET = 2048;

	private static final String CLASS_NAME = "APNUtil";

	public APNUtil() {

	}

	public static String getApnName(Context context) {
		int mptype = getMProxyType(context);
		// Every type getMProxyType can return has a branch here except PROXYTYPE_DEFAULT, so the
		// lookup below runs only when there is no active network or its extra info is null; for
		// example, extra info CMWAP lowercases to cmwap, gives type 1 and returns cmwap.
		if (mptype == PROXYTYPE_WIFI) return APN_NAME_WIFI;
		else if (mptype == PROXYTYPE_CMWAP) return APN_NAME_CMWAP;
		else if (mptype == PROXYTYPE_CMNET) return APN_NAME_CMNET;
		else if (mptype == PROXYTYPE_UNIWAP) return APN_NAME_UNIWAP;
		else if (mptype == PROXYTYPE_UNINET) return APN_NAME_UNINET;
		else if (mptype == PROXYTYPE_WAP) return APN_NAME_WAP;
		else if (mptype == PROXYTYPE_NET) return APN_NAME_NET;
		else if (mptype == PROXYTYPE_CTWAP) return APN_NAME_CTWAP;
		else if (mptype == PROXYTYPE_CTNET) return APN_NAME_CTNET;
		else if (mptype == PROXYTYPE_3GNET) return APN_NAME_3GNET;
		else if (mptype == PROXYTYPE_3GWAP) return APN_NAME_3GWAP;

		String apn = getApn(context);
		if (apn != null && apn.length() > 0) {
			return apn;
		}

		// Reached when the preferred APN row is missing, its apn is empty, or the query was
		// refused.
		return APN_NAME_NONE;
	}

	public static String getApn(Context context) {
		String apnName = null;
		ContentResolver cr = context.getContentResolver();
		Cursor c;
		try {
			// Reading the carriers table can be denied; that case becomes a null result instead of
			// an exception.
			c = cr.query(PREFERRED_APN_URI, null, null, null, null);
		} catch (SecurityException e) {
			Logger.warn(CLASS_NAME, "getApn", "", e);
			return null;
		}
		if (c == null) {
			return null;
		}
		// On an empty cursor the isAfterLast check is true, so the method returns null instead of
		// reading a missing row.
		c.moveToFirst();
		if (!c.isAfterLast()) {
			apnName = c.getString(c.getColumnIndex(APN_PROP_APN));
		}
		c.close();
		return apnName;
	}

	public static String getApnProxyIP(Context context) {

		ContentResolver cr;
		String proxyIP = null;
		// From SDK 17 the provider is not queried, and the system default proxy host is used
		// instead.
		if (Build.VERSION.SDK_INT >= 17) {// 4.2的开始支持多用户不能用uri
			proxyIP = Proxy.getDefaultHost();
		} else {
			cr = context.getContentResolver();
			Cursor c = cr.query(PREFERRED_APN_URI, null, null, null, null);
			if (c == null) {
				return null;
			}
			c.moveToFirst();
			if (!c.isAfterLast()) {
				proxyIP = c.getString(c.getColumnIndex(APN_PROP_PROXY));
			}
			c.close();
		}

		return proxyIP;
	}

	public static String getApnPort(Context context) {
		String port = null;
		// The SDK threshold matches getApnProxyIP, so host and port come from the same source on a
		// given device.
		if (Build.VERSION.SDK_INT <= 16) {
			ContentResolver cr = context.getContentResolver();
			Cursor c = cr.query(PREFERRED_APN_URI, null, null, null, null);
			if (c == null) {
				return null;
			}
			c.moveToFirst();
			if (!c.isAfterLast()) {
				port = c.getString(c.getColumnIndex(APN_PROP_PORT));
			}
			c.close();
		} else {
			// 4.2的开始支持多用户不能用uri
			int p = Proxy.getDefaultPort();
			// A non-positive default port is reported as null, the same as no port.
			if (p > 0) {
				port = String.valueOf(p);
			}
		}
		return port;
	}

	public static int getApnPortInt(Context context) {
		int port = -1;
		if (Build.VERSION.SDK_INT <= 16) {
			ContentResolver cr = context.getContentResolver();
			Cursor c = cr.query(PREFERRED_APN_URI, null, null, null, null);
			if (c == null) {
				// -1 stands for no cursor on older SDKs, and also stays the result when the cursor
				// is empty.
				return -1;
			}

			c.moveToFirst();
			if (!c.isAfterLast()) {
				port = c.getInt(c.getColumnIndex(APN_PROP_PORT));
			}
			c.close();
		} else {
			// Unlike getApnPort, the default port is returned without the positive check, so
			// callers must handle zero or negative values.
			port = Proxy.getDefaultPort();
		}
		return port;
	}

	public static boolean needSetProxy(Context context) {
		// Wi-Fi, including the internet extra-info case mapped to it, never needs a proxy; other
		// links need one only when a proxy host is set.
		if (getMProxyType(context) == PROXYTYPE_WIFI) {
			return false;
		}
		return hasProxy(context);
	}

	public static boolean hasProxy(Context context) {
		final String proxyIP = getApnProxyIP(context);
		if (proxyIP != null && proxyIP.length() > 0) {
			Logger.debug(CLASS_NAME, "hasProxy", "当前网络接入点需要代理:" + proxyIP);
			return true;
		}
		return false;
	}

	public static int getMProxyType(Context context) {

		NetworkInfo networkinfo;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			networkinfo = connectivity.getActiveNetworkInfo();
			// No active network yields PROXYTYPE_DEFAULT, which getApnName resolves through the
			// APN table.
			if (networkinfo == null) return PROXYTYPE_DEFAULT;
			// Only the type name is compared, after upper-casing, so wifi in any letter case
			// matches.
			if (networkinfo.getTypeName().toUpperCase().equals("WIFI")) return PROXYTYPE_WIFI;

			final String extraInfo = networkinfo.getExtraInfo();
			if (extraInfo == null) return PROXYTYPE_DEFAULT;

			final String extraInfoS = extraInfo.toLowerCase();
			Log.d(CLASS_NAME, "extraInfo:" + extraInfoS);
			// cmwap:cmwap, cmnet:cmnet, 3gwap:3gwap, 3gnet:3gnet,
			// uniwap:uniwap,uninet:uninet;
			if (extraInfoS.startsWith(APN_NAME_CMWAP)) return PROXYTYPE_CMWAP;
			// epc.tmobile.com is grouped with cmnet.
			if (extraInfoS.startsWith(APN_NAME_CMNET) || extraInfoS.startsWith("epc.tmobile.com")) return PROXYTYPE_CMNET;

			if (extraInfoS.startsWith(APN_NAME_UNIWAP)) return PROXYTYPE_UNIWAP;
			if (extraInfoS.startsWith(APN_NAME_UNINET)) return PROXYTYPE_UNINET;

			if (extraInfoS.startsWith(APN_NAME_3GWAP)) return PROXYTYPE_3GWAP;
			if (extraInfoS.startsWith(APN_NAME_3GNET)) return PROXYTYPE_3GNET;

			if (extraInfoS.startsWith(APN_NAME_CTWAP)) return PROXYTYPE_CTWAP;
			if (extraInfoS.startsWith(APN_NAME_CTNET)) return PROXYTYPE_CTNET;
			// wap:wap, net:net,
			if (extraInfoS.startsWith(APN_NAME_WAP)) return PROXYTYPE_WAP;
			// An internet extra info is treated as Wi-Fi, so needSetProxy returns false for it
			// without checking for a proxy.
			if (extraInfoS.startsWith("internet")) return PROXYTYPE_WIFI;
			if (extraInfoS.startsWith(APN_NAME_NET)) return PROXYTYPE_NET;
			// #777 has no name of its own, so the configured proxy host chooses between the ctwap
			// and ctnet types.
			if (extraInfoS.startsWith("#777")) {// 根据是否有代理转为ctwap或ctnet
				String proxyIP = getApnProxyIP(context);
				if (proxyIP != null && proxyIP.length() > 0) {
					return PROXYTYPE_CTWAP;
				} else {
					return PROXYTYPE_CTNET;
				}
			}

		} catch (Exception e) {
			// Any failure above, such as a missing connectivity service, drops through to the
			// proxy-based fallback instead of propagating.
			Logger.warn(CLASS_NAME, "getMProxyType", "", e);
		}

		// Also reached for extra info matching none of the prefixes; for example, an unknown name
		// with a proxy host set gives PROXYTYPE_WAP, otherwise PROXYTYPE_NET.
		if (hasProxy(context)) {
			return PROXYTYPE_WAP;
		} else {
			return PROXYTYPE_NET;
		}
	}

	public static String getNetWorkName(Context context) {
		// Returned unchanged when there is no active network, so MOBILE does not prove that a
		// mobile link exists.
		String msg = "MOBILE";

		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();

		if (info != null) {
			msg = info.getTypeName();
		}
		return msg;
	}

	/**
	 * 检测是否有网络 (判断是否可以上网！WIFI与MOBILE网络)
	 * 
	 * @param context
	 * @return true 有网络 false 无网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connectivity.getActiveNetworkInfo();

		// Requires the connected state, which is stricter than the isAvailable check in
		// isActiveNetworkAvailable.
		if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}

		return false;
	}

	/**
	 * 判断WIFI网络是否可用
	 * 
	 * @param context
	 * @return true 可用 false 不可用
	 */
	public static boolean isWifiNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Looks at the Wi-Fi network whether or not it is the active one.
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi = info == null ? null : info.getState();
		if (wifi != null && NetworkInfo.State.CONNECTED == wifi) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断当前网络是否可用
	 * 
	 * @param context
	 * @return true 可用 false 不可用
	 */
	public static boolean isActiveNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			// isAvailable reports whether a connection is possible, so this can be true before the
			// network is connected.
			if (info.isAvailable()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 网络类型简称: WIFI、2G、3G、4G；无网络为NONE，其他为UNKNOWN
	 */
	public static String getNetworkTypeSimpleName(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return "UNKNOWN";
		}
		// Subtypes are grouped by generation; for example, HSPA falls in the 3G group and LTE is
		// the only 4G case, while any subtype not listed returns UNKNOWN.
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "2G";
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return "3G";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "4G";
			default:
				return "UNKNOWN";
		}
	}
}
