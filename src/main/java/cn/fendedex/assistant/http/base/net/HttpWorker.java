/*
 * Sends a JSON request string to one of two configured server addresses and returns the reply as a
 * string. doPost and doPwPost read their URL from FendedexAppPrefs, and when it is empty call
 * ClientService.urlApply to fetch the configuration before reading it again. Both then go through
 * doHttpPost, which routes to doHttpPostM1. The M1 and M2 variants pass the bytes through their
 * codec, post them with HttpConnection and log the round trip, as an error when it took over a
 * second.
 */
package cn.fendedex.assistant.http.base.net;

import cn.fendedex.assistant.http.service.ClientService;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.codec.M1;
import cn.fendedex.assistant.util.log.Logger;
import cn.fendedex.m2.M2;

/**
 * http请求worker
 */
public class HttpWorker {
    private static final String CLASS_NAME = "HttpWorker";

    /**
     * 请求到主服务器
     */
    public static String doPost(String json) throws Exception {

        String serverUrl = FendedexAppPrefs.getServerUrl();

        //获取网络地址
        if ("".equals(serverUrl)) {
            // If urlApply reports failure the request is abandoned with an exception; on success
            // the stored address is read again.
            if (!ClientService.urlApply()) {
                throw new Exception("没有获取到数据请求地址配置信息!");
            }
            serverUrl = FendedexAppPrefs.getServerUrl();
        }

        //数据交互
        String responseJson = doHttpPost(serverUrl, json);

        // Request and response are logged together only for main-server calls; doPwPost does not
        // call printJson.
        Logger.printJson(json, responseJson);

        return responseJson;
    }

    /**
     * 请求到PW服务器
     */
    public static String doPwPost(String json) throws Exception {
        String pwServerUrl = FendedexAppPrefs.getPwServerUrl();
        //获取网络地址
        if ("".equals(pwServerUrl)) {
            if (!ClientService.urlApply()) {
                throw new Exception("没有获取到数据请求地址配置信息!");
            }
            pwServerUrl = FendedexAppPrefs.getPwServerUrl();
        }
        //数据交互
        return doHttpPost(pwServerUrl, json);
    }

    /**
     * 发送http请求获取json字符串
     */
    private static String doHttpPost(String httpUrl, String json) throws Exception {
        return doHttpPostM1(httpUrl, json);
    }

    /**
     * fendedex 协议 M1
     */
    private static String doHttpPostM1(String httpUrl, String json) throws Exception {
        HttpConnection postRequest = new HttpConnection();
        // String.getBytes() uses the platform default charset; the reply is turned back into text
        // by M1.decode filling the StringBuffer.
        byte[] jsonByteArr = M1.encode(json.getBytes());
        long timeStart = System.currentTimeMillis();
        byte[] responseDataArr = postRequest.getBodyStrByPost(httpUrl, jsonByteArr);
        // null covers no network and any non-timeout failure in HttpConnection; an empty array
        // gets past this check, unlike in doHttpPostM2.
        if (responseDataArr == null)
            throw new Exception("服务器无响应，请稍后再试");
        long timeEnd = System.currentTimeMillis();
        long size = responseDataArr.length;

        StringBuffer sb = new StringBuffer();
        M1.decode(responseDataArr, sb);
        String responsestr = sb.toString();

        String infoString = "time:" + (timeEnd - timeStart) + "`size:"
                + size + "\nrequest:" + json + "\nresponse:" + responsestr;
        // Example: a 1,200 ms round trip is logged as an error and a 900 ms one as info, both with
        // the full request and response text.
        if (timeEnd - timeStart > 1000) {
            Logger.error(CLASS_NAME, "doPost_M1", infoString);
        } else {
            Logger.info(CLASS_NAME, "doPost_M1", infoString);
        }
        return responsestr;
    }

    /**
     * M2协议
     */
    private static String doHttpPostM2(String httpUrl, String json) throws Exception {
        HttpConnection postRequest = new HttpConnection();
        long timeStart = System.currentTimeMillis();
        byte[] responseDataArr = postRequest.getBodyStrByPost(httpUrl, M2.M2Encode(json.getBytes()));
        // Both a null and an empty reply are rejected here, and a null from M2Decode below is
        // reported as a separate error.
        if (responseDataArr == null || responseDataArr.length == 0)
            throw new Exception("服务器无响应，请稍后再试");

        long timeEnd = System.currentTimeMillis();
        long size = responseDataArr.length;

        byte[] responseDataByteArr = M2.M2Decode(responseDataArr);

        if (responseDataByteArr == null) {
            throw new Exception("服务数据异常，请稍后再试");
        }
        // The decoded bytes become text with the platform default charset.
        String responsestr = new String(responseDataByteArr);


        String infoString = "time:" + (timeEnd - timeStart) + "`size:"
                + size + "\nrequest:" + json + "\nresponse:" + responsestr;

        if (timeEnd - timeStart > 1000) {
            Logger.error(CLASS_NAME, "doPost_M2", infoString);
        } else {
            Logger.info(CLASS_NAME, "doPost_M2", infoString);
        }

        return responsestr;
    }
}
