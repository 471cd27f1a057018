/*
 * Downloads a URL with GET into a local file and reports progress to an Android Handler through
 * START, PROCESS, SUCC and EXCEPTION messages. Only status 200 counts as success; any other
 * status, or an exception, posts EXCEPTION with arg1 -1 and returns false. The stream, the file
 * and the connection are released in finally.
 */
package cn.fendedex.assistant.http.base.net;

import android.os.Handler;
import android.os.Message;

import cn.fendedex.assistant.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * 类说明：下载文件
 */
public class HttpDownload extends HttpConnection {

    private static final String CLASS_NAME = "HttpDownload";

    /**
     * Message what codes: START carries Content-Length in arg1 (-1 when the server sends none),
     * PROCESS the running byte total, SUCC 0 and EXCEPTION -1.
     */
    public static final int START = 0;
    public static final int EXCEPTION = 1;
    public static final int PROCESS = 2;
    public static final int SUCC = 3;

    public boolean downloadByGet(String urlPath, String localPath, Handler h) {

        URL url = null;
        HttpURLConnection httpConnection = null;
        InputStream in = null;
        FileOutputStream out = null;
        boolean ret = false;

        try {
            url = new URL(urlPath);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setConnectTimeout(10000);
            httpConnection.setRequestMethod("GET");

            // getResponseCode sends the request, with the 10,000 ms limit applying only to
            // connecting.
            if (httpConnection.getResponseCode() == 200) {
                in = httpConnection.getInputStream();
                File f = new File(localPath);
                // createNewFile does nothing if the file exists, and FileOutputStream then
                // truncates it, so an old file is overwritten.
                f.createNewFile();
                out = new FileOutputStream(f);
                byte[] b = new byte[1024];
                int read = 0;
                int process = 0;
                h.sendMessage(Message.obtain(h, START, httpConnection.getContentLength(), 0));
                while ((read = in.read(b)) != -1) {
                    out.write(b, 0, read);
                    process += read;
                    // One PROCESS message per read; for example, a 2,500-byte body read in full
                    // 1024-byte blocks posts 1024, 2048 and 2500.
                    h.sendMessage(Message.obtain(h, PROCESS, process, 0));
                }
                out.flush();
                h.sendMessage(Message.obtain(h, SUCC, 0, 0));
                ret = true;
            } else {
                h.sendMessage(Message.obtain(h, EXCEPTION, -1, 0));
            }


        } catch (Exception ex) {
            Logger.error(CLASS_NAME, "downloadByGet", "下载文件：" + urlPath + "出错！", ex);
            h.sendMessage(Message.obtain(h, EXCEPTION, -1, 0));
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // A close failure posts EXCEPTION even after SUCC was sent, while ret keeps its
                // value.
                h.sendMessage(Message.obtain(h, EXCEPTION, -1, 0));
            }
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }


        return ret;
    }

}
