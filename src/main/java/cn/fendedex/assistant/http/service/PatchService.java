/*
 * A static flag shared by all instances is set on the first updatePatch call; every later call
 * returns at once.
 */
package cn.fendedex.assistant.http.service;

public class PatchService {
    private static boolean loadingFlag;

    public synchronized void updatePatch() {
        if (loadingFlag) {
            return;
        }
        loadingFlag = true;
    }
}
