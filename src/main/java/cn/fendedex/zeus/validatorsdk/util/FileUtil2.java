/*
 * Reads and writes whole text files with FileReader and FileWriter, using the platform default
 * charset.
 */
package cn.fendedex.zeus.validatorsdk.util;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public final class FileUtil2 {
	/**
	 * 读取文件全部内容
	 */
    public static String readFile(File file) {
    	StringBuffer sb = new StringBuffer();
    	FileReader fr = null;
    	try {
			fr = new FileReader(file);
			int l = 0;
			char[] c = new char[1024];
			// Any read error is swallowed: the caller gets whatever was read so far, or an empty
			// string if the file can't be opened.
			while ((l = fr.read(c, 0, c.length)) > 0) {
				sb.append(c, 0, l);
			}
		}catch(Exception e) {
		}finally {
			if (fr != null) {
				try {
					fr.close();
				}catch(Exception e) {}
			}
		}
    	
    	return sb.toString();
    }
    
    /**
     * 写入文件
     * @param file 文件
     * @param content 内容
     */
    public static boolean writeFile(File file, String content) {
    	FileWriter fw = null;
    	try {
			// FileWriter truncates an existing file; the method returns false if opening or
			// writing throws.
			fw = new FileWriter(file);
			fw.write(content);
			fw.flush();
		}catch(Exception e) {
			return false;
		}finally {
			if (fw != null) {
				try {
					fw.close();
				}catch(Exception e){}
			}
		}
    	
    	return true;
    }
}
