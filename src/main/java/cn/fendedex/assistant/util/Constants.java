/*
 * Holds the app's data folder name and the external-storage folder for compressed files.
 */
package cn.fendedex.assistant.util;

import android.os.Environment;

public class Constants {
    public static final String DATAPATH = "/assistant/";
    // 压缩文件存放文件夹
    public static String COMPRESSION_PATH = Environment.getExternalStorageDirectory() + DATAPATH + "compression/";
}
