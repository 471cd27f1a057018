/*
 * Uploads files to an object-storage bucket through one static client that initOSS builds from an
 * endpoint, a bucket and a public domain, using built-in values when no settings are given. Each
 * request is signed by posting the content to sign to a server and using the text it returns. Each
 * upload builds its object key from the current date and a random UUID and sends the file
 * asynchronously. The public URL, DOMAIN plus the key, goes either to an OssUploadCallback or into
 * an ImageUploadEntity and its progress bar. Uploads do nothing until initOSS has set the client.
 */
package cn.fendedex.assistant.util;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.entity.client.OssInfo;
import cn.fendedex.assistant.entity.image.ImageUploadEntity;
import cn.fendedex.assistant.util.log.Logger;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OssUtil {

    /**
     * Shared by all uploads. It stays null if initOSS was never called, or if the client
     * constructor threw on the first initialization.
     */
    static OSS oss;
    static String BUCKET;
    /**
     * Prefix of every returned URL. The key is appended directly, so the domain needs a trailing
     * slash, as the default has.
     */
    static String DOMAIN ;

    /**
     * A null ossInfo selects the built-in defaults instead of failing.
     */
    public static void initOSS(Context context, OssInfo ossInfo) {
        if (ossInfo == null) {
            initOSS(context);
            return;
        }
        initOSS(context, ossInfo.endpoint, ossInfo.bucket, ossInfo.domain);
    }

    public static void initOSS(Context context) {
        String endpoint = "http://oss-cn-shenzhen.aliyuncs.com";
        String bucket = "jhw-img-web";
        String domain = "https://imgweb.shop.example/";
        initOSS(context, endpoint, bucket, domain);
    }

    /**
     * BUCKET and DOMAIN are replaced before the client is built. If construction throws, they hold
     * the new values while oss keeps whatever client it had before.
     */
    public static void initOSS(Context context, String endpoint, String bucket, String domain) {
        BUCKET = bucket;
        DOMAIN = domain;

        try {
            // The SDK passes each string it needs signed to signContent. The signature comes back
            // from the server, so this code holds no signing key.
            OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
                @Override
                public String signContent(String s) {
                    return getOssKey(s);
                }
            };
            oss = new OSSClient(context, endpoint, credentialProvider);
        } catch (Exception e) {
            Logger.error("OssUtil", "initOSS", e.getMessage(), e);
            return;
        }
    }

    /**
     * Posts the data as UTF-8 plain text and returns the trimmed response body as the signature. A
     * non-success status or any exception returns an empty string instead.
     */
    private static String getOssKey(String data) {
        try {
            OkHttpClient client = new OkHttpClient();

            MediaType type = MediaType.parse("text/plain; charset=utf-8");
            RequestBody requestBody = RequestBody.create(type, data);

            String url = "https://assistant.shop.example/oss_key.jsp";
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            Call call = client.newCall(request);
            // execute() blocks the calling thread until the server answers.
            Response response = call.execute();
            if (response.isSuccessful()) {
                String ossKey = response.body().string().trim();
                Log.i("ossKey", "response received");
                return ossKey;
            } else {
                Log.e("ossKey", "code:" + response.code());
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Keys take the form head/yyyy-MM-dd/<uuid>.jpg, with the date formatted in the device's
     * default time zone.
     */
    public static void uploadHeadImage(@NonNull String filePath, @NonNull OssUploadCallback callback){
        String uuid = UUID.randomUUID().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dir = "head/" + sdf.format(new Date());
        String objectKey  =  dir + "/" + uuid + ".jpg";
        doUploadFile(objectKey, filePath, callback);
    }

    /**
     * Uses the same head/ directory and .jpg naming as uploadHeadImage.
     */
    public static void uploadSkillImage(@NonNull String filePath, @NonNull OssUploadCallback callback){
        String uuid = UUID.randomUUID().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dir = "head/" + sdf.format(new Date());
        String objectKey  =  dir + "/" + uuid + ".jpg";
        doUploadFile(objectKey, filePath, callback);
    }

    public static void uploadUserVoice(@NonNull String filePath, @NonNull OssUploadCallback callback){
        String uuid = UUID.randomUUID().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dir = "voice/" + sdf.format(new Date());
        // Voice keys get no file extension: voice/yyyy-MM-dd/<uuid>.
        String objectKey  =  dir + "/" + uuid;
        doUploadFile(objectKey, filePath, callback);
    }

    /**
     * Returns at once, without calling any callback method, when no client has been initialized.
     */
    private static void doUploadFile(String objectKey, String filePath, OssUploadCallback callback){
        if(oss == null){
            return;
        }
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(BUCKET, objectKey, filePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // The product is computed in long before the cast, so currentSize*100 does not
                // overflow int; 512 of 2048 bytes gives 25.
                int percent  = (int)(currentSize * 100 / totalSize);
                callback.onProcess(percent);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The domain plus a key such as head/yyyy-MM-dd/<uuid>.jpg is the URL handed to
                // onSuccess, not the local file path.
                String remotePath = DOMAIN + objectKey;
                callback.onSuccess(remotePath);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The message starts with this fixed text and gains one line for each non-null
                // exception, the client-side one first and then the service-side one.
                String msg = "上传失败";
                // 请求异常
                if (clientExcepion != null) {
                    msg += "\n" + clientExcepion.getMessage();
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    msg += "\n" + serviceException.getMessage();
                    serviceException.printStackTrace();
                }
                callback.onFailure(msg);
            }
        });
    }

    /**
     * Uses a key with no directory prefix, yyyy-MM-dd/<uuid>.jpg. Progress, the final URL and the
     * failure state are written into the entity rather than sent to a callback, and nothing
     * happens when there is no client.
     */
    public static void uploadImage(ImageUploadEntity imageUploadEntity) {
        if(oss == null){
            return;
        }
        String uuid = UUID.randomUUID().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String objectKey  =  sdf.format(new Date()) + "/" + uuid + ".jpg";
        PutObjectRequest put = new PutObjectRequest(BUCKET, objectKey , imageUploadEntity.getSourcePath());
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                int percent  = (int)(currentSize * 100 / totalSize);
                // Limits bar updates to steps of at least 10 points: with the bar at 20, a report
                // of 25 is skipped and 30 is applied.
                if(percent >= imageUploadEntity.getRoundProgressBar().getProgress()+10){
                    imageUploadEntity.getRoundProgressBar().setProgress(percent);
                    imageUploadEntity.setProgress(percent);
                }
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String remotePath = DOMAIN + objectKey;
                Logger.info("OssUtil", "onSuccess", remotePath);
                // uploadPath is set before progress is forced to 100, so code that sees progress
                // 100 also finds the URL.
                imageUploadEntity.setUploadPath(remotePath);
                // 上传成功，进度设为100
                imageUploadEntity.getRoundProgressBar().setProgress(100);
                imageUploadEntity.setProgress(100);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    Logger.error("OssUtil", "onFailure clientExcepion", clientExcepion.getMessage());
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    Logger.error("OssUtil", "onFailure serviceException", serviceException.getMessage());
                    serviceException.printStackTrace();
                }
                // 上传失败，取消上传，复位进度显示，防止有进度残留
                imageUploadEntity.getRoundProgressBar().setProgress(0);
                imageUploadEntity.getRoundProgressBar().setCricleColor(Color.RED);
                // The red circle shows the failure on screen, and clearing the flag marks the
                // entity as no longer uploading.
                imageUploadEntity.setUploading(false);
                FendedexApp.toast("图片上传失败，请检查网络");
            }
        });
    }

    /**
     * onProcess receives whole percentages of bytes sent; onSuccess receives the public URL.
     */
    public static interface OssUploadCallback{
        void onSuccess(String filePath);
        void onFailure(String msg);
        void onProcess(int progress);
    }
}
