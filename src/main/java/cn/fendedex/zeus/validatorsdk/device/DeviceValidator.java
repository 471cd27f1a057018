/*
 * Format checks on device identifiers, used by DeviceInfo2.isValidDevice. An IMEI must be 15
 * digits with a Luhn check digit; the class also checks MAC addresses, 14-character hex serials
 * and 16-hex-digit Android IDs. Short deny lists reject placeholder IMEI and MAC values.
 */
package cn.fendedex.zeus.validatorsdk.device;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.fendedex.zeus.validatorsdk.util.StringUtil2;

public final class DeviceValidator {
    private final static String[] invalidImeis = new String[]{"000000000000000"};
    private final static String[] invalidMacs = new
            String[]{"00:00:00:00:00:00", "11:11:11:11:11:11", "FF:FF:FF:FF:FF:FF"};

	public static boolean isValidImei(String imei){
        // Empty input counts as valid, so a device that reports no IMEI is not rejected here.
        if(StringUtil2.isEmpty(imei))
            return true;

        String regex = "\\d{15}";
        if(!Pattern.compile(regex).matcher(imei).matches())
            return false;

        // 最后一位为Luhn校验位
        String realCode = imei.substring(0, 14);
        String checkCode = imei.substring(14);

        char[] charArray = realCode.toCharArray();
        int sum1 = 0;
        int sum2 = 0;

        // Luhn sum over the first 14 digits, with odd positions doubled. For 490154203237518, the
        // even positions 4,0,5,2,3,3,5 sum to 22. The odd positions 9,1,4,0,2,7,1 doubled and
        // reduced give 9,2,8,0,4,5,2, which sum to 30.
        for (int i = 0; i < charArray.length; i++) {
            int value = charArray[i] - '0';
            if (i % 2 == 0) {
                sum1 += value;
            } else {
                int temp = value * 2;
                // For a doubled value from 10 to 18, (temp + 1) - 10 equals its digit sum; for
                // example 14 gives 5.
                sum2 += ((temp < 10) ? temp : ((temp + 1) - 10));
            }
        }

        int totalSum = sum1 + sum2;
        // Continuing the example, the total is 52 and 52 % 10 = 2, so the check digit must be 10 -
        // 2 = 8, which matches the last digit.
        int result = ((totalSum % 10) == 0) ? 0 : (10 - (totalSum % 10));
        String resultStr = result == 0 ? "0" : result + "";
        if(!checkCode.equals(resultStr))
            return false;

        // 000000000000000 passes the Luhn step (sum 0, check digit 0), so it is rejected by this
        // list instead.
        for (String s : invalidImeis) {
            if (s.equals(imei))
                return false;
        }

        return true;
	}

	public static boolean isValidMac(String mac, String ssid){
        // An empty MAC is valid only when the SSID is also empty. A connected Wi-Fi network with
        // no MAC fails.
        if(StringUtil2.isEmpty(mac))
            return  StringUtil2.isEmpty(ssid) ? true : false;

        String regex = "([A-Fa-f0-9]{2}:){5}[A-Fa-f0-9]{2}";
        if(!Pattern.compile(regex).matcher(mac).matches()){
            return false;
        }

        // The comparison ignores case, so ff:ff:ff:ff:ff:ff is rejected as well.
        for(String invalidMac : invalidMacs){
            if(invalidMac.equalsIgnoreCase(mac))
                return false;
        }

        return true;
	}
	
	public static boolean isValidSerialNumber(String serial) {
		if(StringUtil2.isEmpty(serial))
			return false;
		
		// Lowercasing first lets uppercase hex match. The value must be exactly 14 characters with
		// the first in a to f; for example, A0000000000000 matches.
		String regex = "[a-f][0-9a-f]{13}";
		serial = serial.toLowerCase();
		
		Matcher matcher = Pattern.compile(regex).matcher(serial);
		return matcher.matches();
	}

    public static boolean isValidAndroidId(String androidId){
        if(StringUtil2.isEmpty(androidId))
            return false;

        // Requires exactly 16 hex digits, in either case.
        if(!Pattern.compile("[A-Fa-f0-9]{16}").matcher(androidId).matches())
            return false;

        return true;
    }
}
