/*
 * Sends a byte body as an HTTP or HTTPS POST and returns the whole response body as bytes,
 * unzipping it when the server reports gzip content. getBodyStrByPost drives each request: it
 * checks that a network is available, writes the body, stores the status code for getResponseCode,
 * then reads the body through getGzipStream or InputStreamTOByte. A timeout raises
 * AssistantException and shows a toast at most once a minute, using a static time shared by all
 * instances; other failures are logged and give null. The remaining static helpers parse hex chunk
 * sizes and chunked framing from a raw stream.
 */
package cn.fendedex.assistant.http.base.net;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.exception.AssistantException;
import cn.fendedex.assistant.util.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * http请求
 */
public class HttpConnection {

    private static final String CLASS_NAME = "HttpConnection";

    /**
     * Charset that readLine uses to turn its collected bytes into a String.
     */
    private static String encoding = "UTF-8";
    // 上次提示连接超时的时间，60秒内只提示一次
    private static long lastConnTime = 0;
    // HTTP请求的返回代码
    private int responseCode = 0;

    public HttpConnection() {
    }

    public byte[] getBodyStrByPost(String urlPath, byte[] body)
            throws AssistantException, IOException {
        // A 15,000 ms timeout, applied separately to connecting and to reading.
        return getBodyStrByPost(urlPath, body, 15 * 1000);
    }

    /**
     * @param urlPath 请求的url
     * @param body    传输的数值
     * @param timeout 连接及读取超时(毫秒)
     * @return 返回byte[]
     */
    public byte[] getBodyStrByPost(String urlPath, byte[] body, int timeout)
            throws AssistantException, IOException {

        // With no network, null is returned before any connection opens, the same result callers
        // get from a failed request, and responseCode keeps its previous value.
        if (!APNUtil.isNetworkAvailable(GlobalVars.context))
            return null;
        byte[] ret = null;
        HttpURLConnection httpConnection = null;

        try {

            URL url = new URL(urlPath);
            if ("https".equals(url.getProtocol()))
                httpConnection = (HttpsURLConnection) url.openConnection();
            else
                httpConnection = (HttpURLConnection) url.openConnection();

            httpConnection.setConnectTimeout(timeout);
            httpConnection.setReadTimeout(timeout);

            // Output and method must be set before connect() below, because these setters throw
            // once the connection is made.
            httpConnection.setDoOutput(true);
            httpConnection.setRequestMethod("POST");

            httpConnection.setUseCaches(false);

            httpConnection.setInstanceFollowRedirects(true);
            // Asks the server for a gzip reply; the Content-Encoding check below decides whether
            // the body is unzipped.
            httpConnection.setRequestProperty("Accept-Encoding", "gzip");

            httpConnection.connect();
            DataOutputStream out = new DataOutputStream(
                    httpConnection.getOutputStream());
            out.write(body);

            out.flush();
            out.close();
            // Read before the body so that, if getInputStream throws for an error status,
            // getResponseCode still reports the code.
            responseCode = httpConnection.getResponseCode();

            Logger.info(CLASS_NAME, "getBodyStrByPost", "content length:" + httpConnection.getContentLength());
            Logger.info(CLASS_NAME, "getBodyStrByPost", "ResponseCode:" + responseCode);

            InputStream in = httpConnection.getInputStream();

            String contentEncoding = httpConnection.getContentEncoding();
            String transferEncoding = httpConnection.getHeaderField("Transfer-Encoding");
            Logger.info(CLASS_NAME, "Encoding", "Content-Encoding:" + httpConnection.getContentEncoding());
            Logger.info(CLASS_NAME, "Encoding", "Transfer-Encoding:" + transferEncoding);

            boolean isGzip = false;
            // Case-insensitive substring match, so "GZIP" or "x-gzip" also count as gzip.
            if (contentEncoding != null
                    && contentEncoding.toLowerCase().indexOf("gzip") > -1) {
                isGzip = true;
            }

            if (isGzip) {
                ret = getGzipStream(in);
            } else {
                ret = InputStreamTOByte(in);
            }

            in.close();
            httpConnection.disconnect();

        } catch (Exception ex) {

            // Only a timeout is rethrown. Example: with a toast shown at 100 s, a timeout at 130 s
            // throws without a toast, and one at 161 s shows it again and moves lastConnTime to
            // 161 s.
            if (ex instanceof SocketTimeoutException) {
                if (lastConnTime == 0 ||
                        (System.currentTimeMillis() - lastConnTime) > 60 * 1000) {
                    FendedexApp.toast("网络连接超时,请检查网络!");
                    lastConnTime = System.currentTimeMillis();
                }
                throw new AssistantException("");
            }

            // Any other failure, including an error status that makes getInputStream throw, is
            // only logged, so ret stays null and callers must check for it.
            Logger.info(CLASS_NAME, "Exception", "Exception:" + ex.getMessage());
            ex.printStackTrace();
        } finally {
            if (httpConnection != null)
                httpConnection.disconnect();
        }
        return ret;

    }

    /**
     * Inflates in 1024-byte steps until end of stream; closing gunzip also closes the response
     * stream passed in.
     */
    private static byte[] getGzipStream(InputStream in) throws Exception {
        GZIPInputStream gunzip = new GZIPInputStream(in);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int n;
        byte[] b = new byte[1024];
        while ((n = gunzip.read(b, 0, 1024)) != -1) {
            buffer.write(b, 0, n);
        }
        byte[] bytes = buffer.toByteArray();
        buffer.flush();
        buffer.close();

        gunzip.close();
        return bytes;
    }

    /**
     * Formats one byte as two lowercase hex digits: masking with 0xFF turns (byte) -1 into 255,
     * giving "ff", and 0x0A gives "a", padded to "0a".
     */
    public static String bytesToHexString(byte b) {
        StringBuilder stringBuilder = new StringBuilder("");
        int v = b & 0xFF;
        String hv = Integer.toHexString(v);
        if (hv.length() < 2) {
            stringBuilder.append(0);
        }
        stringBuilder.append(hv);
        return stringBuilder.toString();
    }

    /**
     * 拷贝函数
     * 从输入流读取数据到输出流，直到输入流结束
     *
     * @param is   输入流
     * @param out  输出流
     * @param size 缓冲区大小
     * @throws IOException
     */
    public static void copy(InputStream is, OutputStream out, int size) throws IOException {
        int result = -1;
        // size must be positive, since a read into an empty buffer returns 0 and the loop would
        // never end; neither stream is closed here.
        byte[] buf = new byte[size];
        while (true) {
            result = is.read(buf);
            if (result < 0) {
                break;
            }
            out.write(buf, 0, result);
        }
    }

    /**
     * 将InputStream转换成byte[]
     *
     * @param in 输入流
     * @return 读取到的全部数据
     * @throws IOException
     */
    private static byte[] InputStreamTOByte(InputStream in) throws IOException {
        // Reads until end of stream; an empty stream gives an empty array, and in is left open for
        // the caller to close.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int count = -1;
        while ((count = in.read(data, 0, 1024)) != -1) {
            outStream.write(data, 0, count);
        }
        data = null;
        byte[] bytes = outStream.toByteArray();
        outStream.flush();
        outStream.close();
        return bytes;
    }

    /**
     * 获得HTTP请求的返回代码
     *
     * @return 返回200表示成功,如生错误，大部分帮助类返回空，可以根据此变量获得错误代码
     */
    public int getResponseCode() {
        return this.responseCode;
    }

    private static byte[] readGzipBodyToBytes(InputStream in)
            throws IOException {


        // Copies the boxed bytes from readGzipBody into a primitive array of the same length.
        List<Byte> gzipByte = readGzipBody(in);
        byte[] ret = new byte[gzipByte.size()];
        for (int i = 0; i < gzipByte.size(); i++)
            ret[i] = gzipByte.get(i);
        gzipByte.clear();
        return ret;
    }

    private static String readLine(InputStream in) throws IOException {
        List<Byte> readBytes = new ArrayList<Byte>();
        // 读到值为-1的字节(或流结束)为止，该字节也一并保留
        byte b;
        do {
            // read returns -1 at end of stream, which casts to the same byte as a 0xFF data byte,
            // so either one ends the loop.
            b = (byte) in.read();
            readBytes.add(Byte.valueOf(b));
        } while (b != -1);
        byte[] line = new byte[readBytes.size()];
        for (int i = 0; i < readBytes.size(); i++)
            line[i] = readBytes.get(i);
        //调试
        for (int i = 0; i < line.length; i++) {

            String hexStr = Integer.toHexString(line[i] & 0xFF);
            if (hexStr.length() == 1) {
                hexStr = '0' + hexStr;
            }
            Logger.info(CLASS_NAME, "Encoding", "byte:+++" + hexStr.toUpperCase());
        }

        readBytes.clear();
        return new String(line, encoding);
    }

    /**
     * Reads one chunk as its hex size line followed by that many raw bytes, then recurses for the
     * next chunk until a size of 0; each chunk adds one stack frame.
     */
    private static List<Byte> readGzipBody(InputStream in) throws IOException {

        int chunkSize = getChunkSize(in);
        List<Byte> gzipByte = new ArrayList<Byte>();

        for (int i = 0; i < chunkSize; i++)
            gzipByte.add((byte) in.read());
        if (chunkSize > 0)
            gzipByte.addAll(readGzipBody(in));
        return gzipByte;
    }

    private static int getChunkSize(InputStream in) throws IOException {
        String line = readLine(in).trim();
        // A blank first line is skipped once, covering the line break that follows the previous
        // chunk's data.
        if (isBlank(line)) line = readLine(in).trim();
        // Leading zeros do not change the value: "1a" becomes "01a" and parses to 26, and an empty
        // line becomes "0", which ends readGzipBody. Non-hex text throws NumberFormatException.
        if (line.length() < 4) line = "0" + line;
        return Integer.valueOf(line, 16).intValue();
    }

    private static boolean isBlank(String str) {
        if (str == null) return true;
        return str.trim().length() == 0;
    }

    /**
     * Each round finds the CRLF after a hex size, copies that many bytes into decodedBody and
     * moves bis_pos past the data and its CRLF, stopping when "0\r\n\r\n" starts at bis_pos.
     */
    private static byte[] decodeChunked(InputStream in) throws Exception {

        ByteBuffer bis = ByteBuffer.allocate(InputStreamTOByte(in).length);
        bis.put(InputStreamTOByte(in));
        ((Buffer) bis).flip();
        int bis_pos = bis.position();
        int bis_limit = bis.limit();

        ByteBuffer decodedBody = ByteBuffer.allocate(InputStreamTOByte(in).length);

        do {
            // go to next linefeed
            int i = bis_pos;
            while (i < bis_limit - 1) {
                if (bis.get(i) != '\r' || bis.get(i + 1) != '\n') {
                    i++;
                    continue;
                }
                byte[] chunkSizeA = new byte[i - bis_pos];
                // Relative gets advance the buffer position in step with bis_pos, so size text,
                // CRLF, data and CRLF are consumed in that order.
                bis.get(chunkSizeA);
                // remove \r\n
                bis.get(new byte[2]);
                String chunkSize = new String(chunkSizeA);
                int size = Integer.parseInt(chunkSize, 16);
                // read data
                byte[] data = new byte[size];
                bis.get(data);
                decodedBody.put(data);
                // removes \r\n
                bis.get(new byte[2]);
                // next stage: skip both line feeds and the data
                i += 4;
                // Example: for "5\r\nhello\r\n0\r\n\r\n", starting at 0 the CRLF is found at i =
                // 1, so bis_pos becomes 1 + 4 + 5 = 10, where the terminator begins.
                bis_pos = i + size;
                break;
            }
            // reached the end?
        } while (bis.get(bis_pos) != '0' ||
                bis.get(bis_pos + 1) != '\r' ||
                bis.get(bis_pos + 2) != '\n' ||
                bis.get(bis_pos + 3) != '\r' ||
                bis.get(bis_pos + 4) != '\n');
        ((Buffer) decodedBody).flip();

        bis.get(new byte[5]);
        // The whole backing array is returned, so any capacity left over after decoding follows
        // the decoded bytes.
        return decodedBody.array();

    }
}
