/*
 * Detects root by looking for an su binary in two system folders and checking that its ls -l
 * listing shows an executable flag. The answer is cached for the process in rootStatus: 0 means
 * unchecked, 1 rooted and 2 not rooted. Later calls return the cached value without running the
 * shell again.
 */
package cn.fendedex.assistant.util;

import cn.fendedex.assistant.util.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class DeviceUtil {

    private static int rootStatus; // 0:未检查 1:有ROOT 其他:没有ROOT

    public static boolean isRoot() {

        if (rootStatus > 0)
            return rootStatus == 1;

        if (new File("/system/bin/su").exists() && isExecutable("/system/bin/su")) {
            rootStatus = 1;
            return true;
        }

        if (new File("/system/xbin/su").exists() && isExecutable("/system/xbin/su")) {
            rootStatus = 1;
            return true;
        }

        rootStatus = 2;
        return false;
    }

    /**
     * Reads the first line of "ls -l" and tests the fourth character, the owner execute position,
     * for 'x' or 's'. For example, "-rwsr-xr-x" passes. An IO failure or a line shorter than four
     * characters returns false.
     */
    private static boolean isExecutable(String shell) {
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("ls -l " + shell);
            String s = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            Logger.info("DeviceInfo", "isExecuteable", s);
            if (s != null && s.length() >= 4) {
                char flag = s.charAt(3);
                if (flag == 's' || flag == 'x')
                    return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return false;
    }
}
