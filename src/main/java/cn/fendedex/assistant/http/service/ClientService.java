/*
 * Runs the app's client-side server calls and local game matching as background tasks. Each public
 * starter queues a task under an integer code through BaseService's taskHandler, and onConnection
 * later routes that code to a private worker. Startup resolves the server URLs from a fixed list
 * of bootstrap addresses, then loads and caches the platform config, then requests an si if none
 * is stored yet. The white-list and fuzzy-rule updates send the stored hash, rewrite a CSV file in
 * the app's files directory when the server reports a change, and then rerun matchGames.
 * matchGames compares installed packages against both files, writes the matches to the database
 * and refreshes the GlobalVars lists.
 */
package cn.fendedex.assistant.http.service;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.common.ServiceConst;
import cn.fendedex.assistant.database.FendedexSQLiteHelper;
import cn.fendedex.assistant.entity.client.AppConfigData;
import cn.fendedex.assistant.entity.client.AppInfo;
import cn.fendedex.assistant.entity.game.GameFuzzyMatchItem;
import cn.fendedex.assistant.entity.game.GameInfo;
import cn.fendedex.assistant.entity.game.GameWhite;
import cn.fendedex.assistant.entity.game.GoodsTotal;
import cn.fendedex.assistant.handler.AppHandler;
import cn.fendedex.assistant.handler.ResourceHandler;
import cn.fendedex.assistant.handler.SplashHandler;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.BaseService;
import cn.fendedex.assistant.http.base.RequestParam;
import cn.fendedex.assistant.http.base.net.HttpConnection;
import cn.fendedex.assistant.http.base.net.HttpDownload;
import cn.fendedex.assistant.http.base.net.HttpWorker;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.exception.AssistantException;
import cn.fendedex.assistant.http.exception.ServiceShutdownException;
import cn.fendedex.assistant.http.vo.model.client.AppInitModel;
import cn.fendedex.assistant.http.vo.param.client.AppUpdateParam;
import cn.fendedex.assistant.http.vo.param.client.BindJpushRegIdParam;
import cn.fendedex.assistant.http.vo.param.client.HomePageGameInfoParam;
import cn.fendedex.assistant.http.vo.param.client.UpdateGameFuzzyRulesParam;
import cn.fendedex.assistant.http.vo.param.client.UpdateGameWhiteListParam;
import cn.fendedex.assistant.util.FileUtil;
import cn.fendedex.assistant.util.GameInfoUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.OssUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.codec.Base64;
import cn.fendedex.assistant.util.codec.M1;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;
import cn.fendedex.assistant.util.log.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public starter stores the handle returned by taskHandler.asyncTask in the inherited tasks
 * map under its request code, and the listener passed to the constructor receives whatever
 * onConnection returns for that code.
 */
public class ClientService extends BaseService {
    private static final String CLASS_NAME = ClientService.class.getSimpleName();

    /**
     * Status codes read from the "code" field of the maintenance notice: 10 makes isMaintenance
     * throw, 20 stores the notice text in msg, and any other value is ignored.
     */
    private static final int SERVICE_STATE_OK = 0;
    public static final int SERVICE_STATE_ERROR = 10;
    public static final int SERVICE_STATE_TIP = 20;
    /**
     * Shared by every instance because it is static; it stays empty until a maintenance notice
     * with code 20 is received.
     */
    public static String msg = "";

    /**
     * Request codes, used both as keys in the tasks map and as the what argument of onConnection;
     * INIT_CLIENT shares the value 10 with SERVICE_STATE_ERROR, but the two are never compared
     * with each other.
     */
    public static final int INIT_CLIENT = 10;
    public static final int USER_GIFT = 11;
    public static final int BIND_JPUSH = 12;
    public static final int WHITE_LIST = 13;
    public static final int FUZZY_RULES = 14;
    /**
     * onConnection casts arg[0] to a List<String> of package names for this code and returns the
     * map built by getHomePageGameInfo.
     */
    public static final int GET_HOMEPAGE_LOCALGAME_DIS_INFO = 9999;

    public ClientService(OnTaskResultListener l) {
        super(l);
    }

    public void initClient() {
        tasks.put(INIT_CLIENT, taskHandler.asyncTask(INIT_CLIENT, ""));
    }

    public void updateAllUserGiftPackFromServer() {
        tasks.put(USER_GIFT, taskHandler.asyncTask(USER_GIFT, ""));
    }

    /**
     * Passing true always queues the upload; passing false queues it only while the prefs flag is
     * unset, and asyncBindJpush sets that flag only after the server confirms, so a failed upload
     * is retried on the next call.
     */
    public void bindJpush(boolean isAsyncTask) {
        if (isAsyncTask || !FendedexAppPrefs.hasJPushRegIdSent()) {
            tasks.put(BIND_JPUSH, taskHandler.asyncTask(BIND_JPUSH, ""));
        }
    }

    /**
     * The queued task rewrites the white-list file when the server has a newer hash and then
     * always reruns matchGames.
     */
    public void updateGameWhiteList() {
        tasks.put(WHITE_LIST, taskHandler.asyncTask(WHITE_LIST, ""));
    }

    /**
     * Same flow as updateGameWhiteList, but for the fuzzy-rule file.
     */
    public void updateGameFuzzyRules() {
        tasks.put(FUZZY_RULES, taskHandler.asyncTask(FUZZY_RULES, ""));
    }

    @Override
    public Object onConnection(int what, Object... arg) throws Exception {
        switch (what) {
            case INIT_CLIENT:
                return asyncInitClient();
            case BIND_JPUSH:
                asyncBindJpush();
                break;
            case WHITE_LIST:
                asyncUpdateGameWhiteList();
                // Matching runs even when the download failed, because asyncUpdateGameWhiteList
                // swallows its exceptions; in that case the previously written file, or the
                // bundled asset, is used.
                matchGames();
                break;
            case FUZZY_RULES:
                asyncUpdateGameFuzzyRules();
                matchGames();
                break;
            case GET_HOMEPAGE_LOCALGAME_DIS_INFO:
                // Unchecked cast: the caller must pass the list of package names as the first
                // extra argument.
                return getHomePageGameInfo((List<String>) arg[0]);
        }

        return null;
    }

    /**
     * 初始化app: 获取服务地址和配置数据，未申请si时申请si
     */
    private boolean asyncInitClient() throws Exception {
        // The boolean from urlApply is not checked, so when every bootstrap URL fails, the steps
        // below run with whatever URLs earlier runs left in prefs.
        urlApply();

        initAppConfigData();

        // An existing si is kept; a new one is requested only when prefs have none.
        if (!FendedexAppPrefs.isSiApplied()) {
            initSi();
        }

        // Re-read from prefs rather than taken from initSi's return value, so the task result is
        // true exactly when an si is stored, whether it is new or was kept.
        if (!FendedexAppPrefs.isSiApplied()) {
            return false;
        }

        return true;
    }

    /**
     * 判断是否维护中
     */
    private void isMaintenance() throws ServiceShutdownException {
        // Posts an empty body to the notice page under the web URL. A null reply returns quietly,
        // and JSON, AssistantException and IO errors are swallowed, so only an explicit code 10
        // stops the caller.
        HttpConnection httpConn = new HttpConnection();
        try {
            StringBuffer resultStr = new StringBuffer();
            String getServerNoticeUrl = FendedexAppPrefs.getAppWebUrl() + "server_maintenance_notice.jsp";
            byte[] result = httpConn.getBodyStrByPost(getServerNoticeUrl, "".getBytes());
            if (result == null) {
                return;
            }
            String returnCode = new String(result, "utf-8");
            JSONObject obj = new JSONObject(returnCode);
            // An empty object {} carries no code, so it is treated as no notice.
            if (obj.length() > 0) {
                int code = obj.getInt("code");
                // This local msg shadows the static field, which is why the tip is stored through
                // ClientService.msg below.
                String msg = obj.getString("msg");

                if (code == SERVICE_STATE_ERROR) {
                    Logger.error(CLASS_NAME, "isMaintenance", msg);
                    throw new ServiceShutdownException(msg);
                } else if (code == SERVICE_STATE_TIP) {
                    ClientService.msg = msg;
                }
            }
        } catch (JSONException e) {
        } catch (AssistantException e) {
        } catch (IOException e) {
        }
    }

    /**
     * 向服务器尝试url
     */
    public static boolean urlApply() {
        // Static so it can run without a service instance; it returns true only when all three URL
        // arrays were read and stored.
        HttpConnection httpConnection = new HttpConnection();
        // Starts empty; after the loop it holds the bytes of the last request that returned
        // normally, or stays empty if every request threw.
        byte[] responseBytes = {};

        try {
            StringBuffer resultStr = new StringBuffer();

            // If the package lookup throws NameNotFoundException, the catch below makes the method
            // return false.
            PackageInfo packageInfo = FendedexApp.getContext().getPackageManager().getPackageInfo(FendedexApp.getContext().getPackageName(), 0);
            String appInstallChannel = FendedexApp.getMetaData("InstallChannel");

            String[] url_array = ServiceConst.SERVER_URL;
            // Tries the bootstrap URLs in order and stops at the first HTTP 200. For example, with
            // three URLs where index 0 answers 500 and index 1 answers 200, the loop logs only
            // index 0 and breaks at index 1, and index 2 is never contacted.
            for (int i = 0; url_array.length > i; i++) {
                try {
                    StringBuffer urlParam = new StringBuffer();
                    // Every attempt sends the same query string: the installed versionCode as
                    // ve_code and the InstallChannel manifest metadata as ai.
                    urlParam.append("?ve_code=").append(packageInfo.versionCode);//版本号
                    urlParam.append("&ai=" + appInstallChannel);
                    responseBytes = httpConnection.getBodyStrByPost(url_array[i] + urlParam.toString(), "".getBytes());
                } catch (AssistantException e) {
                } catch (IOException e) {
                }

                if (httpConnection.getResponseCode() == 200) {
                    break;
                }
                Logger.error(CLASS_NAME, "urlApply", "index:" + i + ",code:" + httpConnection.getResponseCode());
            }
            // The raw reply is run through M1.decode into resultStr before it is parsed as JSON;
            // this happens even when no URL returned 200.
            M1.decode(responseBytes, resultStr);
            Logger.info(CLASS_NAME, "urlApply", "urls: " + resultStr.toString());

            //读取配置的应用服务器URL
            JSONObject urlObject = new JSONObject(resultStr.toString());
            JSONArray serviceUrlArray = urlObject.getJSONArray("data_service_url");
            if (null == serviceUrlArray || serviceUrlArray.length() <= 0) return false;
            // Only the first entry of each array is used; an empty array makes the method return
            // false at this point.
            String serviceUrl = serviceUrlArray.getString(0);
            FendedexAppPrefs.setServerUrl(serviceUrl);

            //读取配置的陪玩应用服务器URL
            JSONArray pwServiceUrlArray = urlObject.getJSONArray("peiwan_service_url");
            if (null == pwServiceUrlArray || pwServiceUrlArray.length() <= 0) return false;
            String pwServiceUrl = pwServiceUrlArray.getString(0);
            FendedexAppPrefs.setPwServerUrl(pwServiceUrl);

            //读取配置文件的URL
            JSONArray appCfgUrlArray = urlObject.getJSONArray("cfg_url");
            if (null == appCfgUrlArray || appCfgUrlArray.length() <= 0) return false;
            String appCfgUrl = appCfgUrlArray.getString(0);
            FendedexAppPrefs.setCfgUrl(appCfgUrl);

        } catch (JSONException e) {
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * 获取平台配置的数据
     */
    public void initAppConfigData() {
        // Every failure is caught inside this method, so a bad or missing config never stops
        // asyncInitClient from going on to the si request.
        try {
            // Uses the cfg_url that urlApply stored, or one stored by an earlier run.
            byte[] responseBytes = new HttpConnection().getBodyStrByPost(FendedexAppPrefs.getCfgUrl(), "".getBytes());
            StringBuffer sBuffer = new StringBuffer();
            M1.decode(responseBytes, sBuffer);

            String data = sBuffer.toString();
            Logger.info(CLASS_NAME, "getCfgData", "data: " + data);

            Gson gson = new GsonBuilder().serializeNulls().create();
            // Gson returns null for an empty body, which sends control to the else branch, where
            // OSS is initialized with null settings.
            AppConfigData appConfig = gson.fromJson(data, AppConfigData.class);
            if (appConfig != null) {

                //不许下载的话由代码控制
                if (!FendedexApp.DOWNLOAD) {
                    appConfig.download_switch = 0;
                }

                //把当前cfg配置写入缓存
                GlobalVars.appConfigs = appConfig;
                FendedexAppPrefs.setAppConfigData(appConfig);
                OssUtil.initOSS(FendedexApplication.getInstance(), appConfig.oss_info);
                FendedexAppPrefs.setImageServerUrl(appConfig.image_server_api);
                FendedexAppPrefs.setUserTradeDetailUrl(appConfig.user_trade_detail_url);
                FendedexAppPrefs.setUserWithdrawUrl(appConfig.user_withdraw_url);
                //处理帮助URL
                FendedexAppPrefs.setHelpUrl(appConfig.help_url);
                //处理上传数据URL
                FendedexAppPrefs.setLogUploadUrl(appConfig.log_upload_url);
                //1小时推送基数
                FendedexAppPrefs.setPushOneHourMax(appConfig.push_onehour_max);
                //处理个人中心注册公告
                FendedexAppPrefs.setUserCenterRegisterNoticeText(appConfig.usercenter_register_notice);

                //处理客服校验地址
                FendedexAppPrefs.setKefuVerifyUrl(appConfig.kefu_verify_url);
            } else {
                OssUtil.initOSS(FendedexApplication.getInstance(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(CLASS_NAME, "getCfgData", "获取配置数据出现异常", e);
            //使用原来的配置参数
            OssUtil.initOSS(FendedexApplication.getInstance(), FendedexAppPrefs.getAppConfigData().oss_info);
        }
    }

    /**
     * 获取SI
     */
    private boolean initSi() {
        // Stays false on any exception, so the result is true only after the app.init reply was
        // parsed and its data field read.
        boolean ret = false;
        String si;
        Gson gson = new GsonBuilder().serializeNulls().create();

        try {
            //初始化, 申请si
            String p = gson.toJson(new RequestParam("app.init", new BaseParam()));
            String s = HttpWorker.doPost(p);
            JSONObject object = new JSONObject(s);
            String dataString = object.getString("data");

            AppInitModel initModel = gson.fromJson(dataString, AppInitModel.class);
            if (dataString != null) {
                // Checked again here so that an si that is already stored is never overwritten by
                // a new one.
                if (!FendedexAppPrefs.isSiApplied()) {
                    si = initModel.getSi();
                    FendedexAppPrefs.setSi(si);
                    Logger.info(CLASS_NAME, "initClient", "申请si成功，si=" + si);
                } else {
                    Logger.info(CLASS_NAME, "initClient", "si已存在");
                }
                Logger.info(CLASS_NAME, "initClient", "初始化成功");
                // Marks the init as successful whether the si was just stored or was already
                // present.
                GlobalVars.initSucceeded = true;
                ret = true;
            }
        } catch (Exception e) {
            Logger.error(CLASS_NAME, "initClient", "初始化出现异常", e);
        }
        return ret;
    }

    /**
     * 更新应用
     */
    public static void updateApp(final AppHandler appHandler, final ResourceHandler resourceHandler,
                                 SplashHandler splashHandler, final boolean manualUpdate, final boolean appAlert,
                                 final boolean wifiNeedDownload) {
        // Static: the caller's handlers do the UI and download work, while this method only reads
        // the app.update reply and decides which handler call to make for each content entry.
        Gson gson = new GsonBuilder().serializeNulls().create();
        try {
            AppUpdateParam param = new AppUpdateParam();
            // The view-resource version comes from the database; splash_version is always sent as
            // 0.
            param.setApp_data_version(FendedexSQLiteHelper.getViewResourceInfo().getVersion());
            param.setSplash_version(0);

            String response = HttpWorker.doPost(gson.toJson(new RequestParam("app.update", param)));
            JSONObject object = (new JSONObject(response)).getJSONObject("data");

            boolean needUpdate = object.getBoolean("need_update");
            if (needUpdate) {
                JSONArray contentArray = object.getJSONArray("content");

                for (int i = 0; i < contentArray.length(); i++) {
                    JSONObject contentObj = contentArray.getJSONObject(i);

                    String type = contentObj.getString("type");

                    final String downUrl = contentObj.getString("download_url");

                    //版本号
                    int versionCode = contentObj.getInt("vesion_code");
                    //版本名称
                    String versionName = contentObj.getString("vesion_name");

                    //是否强制更新
                    boolean forceUpateCheck = contentObj.getBoolean("force_update");

                    if ("app".equals(type)) {//应用本身
                        // The flag is set before any prompt is shown, so it is true whenever the
                        // server lists an app entry.
                        GlobalVars.appHaveUpdate = true;
                        // The file name is the Base64 of the trimmed download URL with '/'
                        // replaced by '_', since a '/' in the Base64 output would otherwise be
                        // read as a subdirectory. The finished file and the in-progress file
                        // differ only by the _downloading suffix.
                        final String destApkPath = DownLoadFileUtils.getStorageDownLoadPath() + "/" + Base64.encode(downUrl.trim().getBytes()).replace('/', '_') + ".apk";
                        final String downloadingApkPath = DownLoadFileUtils.getStorageDownLoadPath() + "/" + Base64.encode(downUrl.trim().getBytes()).replace('/', '_') + "_downloading.apk";

                        // Forced update: the dialog opens when the caller asked for alerts or the
                        // server sets need_alert; otherwise nothing happens, not even a download.
                        if (forceUpateCheck) {//强制更新
                            //版本更新日志
                            String updateDesc = contentObj.getString("update_desc");
                            boolean needAlert = contentObj.getBoolean("need_alert");
                            if (appAlert) {
                                appHandler.startUpdate(forceUpateCheck, versionName, updateDesc, downUrl);
                            } else {
                                if (needAlert) {
                                    appHandler.startUpdate(forceUpateCheck, versionName, updateDesc, downUrl);
                                }
                            }

                        } else {
                            //先检查是否已经下载
                            if (FileUtil.fileIsExists(destApkPath)
                                    && FendedexAppPrefs.getWifiDownloadStatus()) {
                                appHandler.alertInstallDialog(versionName, destApkPath);
                            } else { //未下载

                                //wifi状态下是否需要后台下载
                                if (APNUtil.isWifiNetworkAvailable(GlobalVars.context) && wifiNeedDownload && FendedexAppPrefs.getWifiDownloadStatus()) {
                                    appHandler.startDownInBack(versionName, downUrl.trim(), downloadingApkPath);
                                } else {
                                    //版本更新日志
                                    String updateDesc = contentObj.getString("update_desc");
                                    boolean needAlert = contentObj.getBoolean("need_alert");
                                    if (appAlert) {
                                        appHandler.startUpdate(forceUpateCheck, versionName, updateDesc, downUrl);
                                    } else {
                                        if (needAlert) {
                                            appHandler.startUpdate(forceUpateCheck, versionName, updateDesc, downUrl);
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        // The toast fires once for each non-app entry, so a reply listing
                        // app_content and splash shows it twice when manualUpdate is true.
                        if (manualUpdate) {
                            FendedexApp.toast("程序已经是最新了");
                        }
                        if ("app_content".equals(type)) {//应用的其他资源
                            // Creates the zip directory if it is missing; the archive is always
                            // saved as view_resources.zip inside it, replacing any earlier
                            // download.
                            File zip_path = new File(FendedexApp.getHtmlFileZipPath());
                            if (!zip_path.exists()) {
                                zip_path.mkdirs();
                            }
                            final String filePath = zip_path.getAbsolutePath() + "/view_resources.zip";

                            //异步下载html文件
                            final ResourceHandler mResourceHandler = resourceHandler;
                            // The version is handed to the handler before the download thread
                            // starts, so the handler already has it when the download reports
                            // back.
                            resourceHandler.setVersion(versionCode);
                            // The download runs on its own thread, so updateApp returns before the
                            // archive has arrived.
                            new Thread() {
                                @Override
                                public void run() {
                                    HttpDownload httpDownload = new HttpDownload();
                                    httpDownload.downloadByGet(downUrl, filePath, mResourceHandler);
                                }
                            }.start();
                        } else if ("splash".equals(type)) {//应用的启动页面

                        }
                    }

                }
            } else {
                if (manualUpdate) {
                    FendedexApp.toast("程序已经是最新了");
                }
            }
        } catch (Exception e) {
            Logger.error(CLASS_NAME, "updateApp", "查询App更新信息出现异常", e);

        }
    }

    /**
     * 更新游戏白名单
     */
    private void asyncUpdateGameWhiteList() {
        // Failures anywhere in the request or the file write are caught and logged here, so
        // onConnection still goes on to matchGames.
        Gson gson = new GsonBuilder().serializeNulls().create();
        try {
            UpdateGameWhiteListParam param = new UpdateGameWhiteListParam();
            // The stored hash tells the server which list the device already has; need_update
            // false means nothing changes on the device.
            param.setHash(FendedexAppPrefs.getGameWhiteListVersion());

            String p = gson.toJson(new RequestParam("game.update_game_white_list", param));
            String s = HttpWorker.doPost(p);
            JSONObject object = new JSONObject(s);

            object = object.getJSONObject("data");

            boolean needUpdate = object.getBoolean("need_update");
            if (needUpdate) {
                int hash = object.getInt("hash");

                JSONArray content = object.getJSONArray("content");
                if (content != null && content.length() > 0) {
                    // An empty content array skips the file write, but the new hash is still
                    // stored just after it.
                    updateGameWhiteListFile(content);
                }
                // Stored only after the file is written; if the write throws, the hash stays old
                // and the next update asks again.
                FendedexAppPrefs.setGameWhiteListVersion(hash);//数据更新完毕后,再设置最新版本号
            }
        } catch (Exception e) {
            Logger.error(CLASS_NAME, "updateGameWhiteList", "查询白名单版本异常", e);

        }
    }

    /**
     * 更新游戏白名单文件
     */
    private void updateGameWhiteListFile(JSONArray data) {
        // The list is written to a .tmp file first and then renamed onto game_white_list.csv, the
        // path that loadGameWhiteList reads.
        String filePath = GlobalVars.context.getFilesDir().getAbsolutePath() + "/game_white_list.csv";
        String tempFilePath = GlobalVars.context.getFilesDir().getAbsolutePath() + "/game_white_list.csv.tmp";
        FileWriter fw = null;
        try {
            int len = data.length();
            fw = new FileWriter(tempFilePath);
            for (int i = 0; i < len; i++) {
                JSONObject object = data.getJSONObject(i);
                // One CSV line per entry: game_id, game_name, package_code, channel_id, game_pic.
                // loadGameWhiteList splits on commas and reads the first four columns, so this
                // column order must stay in step with it. Missing required keys throw
                // JSONException, while game_pic defaults to an empty string.
                fw.write(object.getString("game_id") + ","
                        + object.getString("game_name") + ","
                        + object.getString("package_code") + ","
                        + object.getString("channel_id") + ","
                        + object.optString("game_pic", "")
                        + "\n");
            }
            boolean ok = FileUtil.rename(tempFilePath, filePath);
            System.out.println(ok);
            FileUtil.delete(tempFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown as unchecked so the caller's catch skips storing the new hash.
            throw new RuntimeException(e);
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 更新游戏模糊规则
     */
    private void asyncUpdateGameFuzzyRules() {
        // Same flow as the white-list update; the start and end times frame the request and the
        // file write for the debug timing log.
        Logger.debug(CLASS_NAME, "updateGameFuzzyMatchingList", "开始获取模糊匹配规则");
        long st = System.currentTimeMillis();
        Gson gson = new GsonBuilder().serializeNulls().create();
        try {
            UpdateGameFuzzyRulesParam param = new UpdateGameFuzzyRulesParam();
            param.setHash(FendedexAppPrefs.getGameFuzzyMatchingListHash());

            String p = gson.toJson(new RequestParam("game.update_game_fuzzy_matching_list", param));
            String s = HttpWorker.doPost(p);
            JSONObject object = new JSONObject(s);

            object = object.getJSONObject("data");
            boolean needUpdate = object.getBoolean("need_update");
            if (needUpdate) {
                JSONArray content = object.getJSONArray("content");
                if (content != null && content.length() > 0) {
                    // An empty content array leaves the existing rules file in place, and the hash
                    // below is still stored.
                    updateGameFuzzyRulesFile(content);
                }
                // The hash is read only after the file write; if the key is missing, the exception
                // leaves the previous hash in place.
                FendedexAppPrefs.setGameFuzzyMatchingListHash(object.getInt("hash"));
            }
        } catch (Exception e) {
            Logger.error(CLASS_NAME, "updateGameFuzzyMatchingList", "获取游戏包模糊匹配列表异常", e);
        }

        long et = System.currentTimeMillis();
        Logger.debug(CLASS_NAME, "updateGameFuzzyMatchingList", "获取模糊匹配规则耗时: " + (et - st) + "ms");
    }


    /**
     * 更新游戏模糊规则文件
     */
    private void updateGameFuzzyRulesFile(JSONArray data) {
        // Written to a .tmp file first and then renamed onto game_fuzzy_rules.csv, the file
        // loadGameFuzzyRules reads.
        String filePath = GlobalVars.context.getFilesDir().getAbsolutePath() + "/game_fuzzy_rules.csv";
        String tempFilePath = GlobalVars.context.getFilesDir().getAbsolutePath() + "/game_fuzzy_rules.csv.tmp";
        FileWriter fw = null;
        try {
            int len = data.length();
            fw = new FileWriter(tempFilePath);
            for (int i = 0; i < len; i++) {
                JSONObject object = data.getJSONObject(i);
                // Three columns: game_id, game_name, match_content, where match_content holds
                // backtick-separated words that matchGamesByFuzzyRules splits apart.
                // loadGameFuzzyRules reads the first three comma-separated fields.
                fw.write(object.getString("game_id") + ","
                        + object.getString("game_name") + ","
                        + object.getString("match_content")
                        + "\n");
            }
            boolean ok = FileUtil.rename(tempFilePath, filePath);
            System.out.println(ok);
            FileUtil.delete(tempFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 执行游戏匹配
     */
    private synchronized void matchGames() {
        //使用模糊规则匹配本地应用
        matchGamesByFuzzyRules();

        //使用白名单匹配本地应用
        matchGamesByWhiteList();

        //从数据库中读取匹配到的游戏
        GlobalVars.gameMatchList = FendedexSQLiteHelper.getMatchGameInfo();

        //获取浮标按钮列表
        GlobalVars.whiteList = FendedexSQLiteHelper.getWhiteListEnableFloat();
    }

    /**
     * 加载游戏模糊匹配数据
     */
    private List<GameFuzzyMatchItem> loadGameFuzzyRules() {
        // Returns null when the bundled asset cannot be copied or the file cannot be read; a
        // successful read with no valid lines returns an empty list.
        Logger.debug(CLASS_NAME, "loadGameFuzzyRules", "开始加载本地模糊匹配数据");

        List<GameFuzzyMatchItem> results = new ArrayList<>();

        File f = new File(GlobalVars.context.getFilesDir().getAbsolutePath() + "/game_fuzzy_rules.csv");
        // On first use, before any server update has arrived, the copy bundled in the app's assets
        // becomes the local file.
        if (!f.exists()) {
            try {
                FileUtil.copyFile(FendedexApp.getAssetManager().open("game_fuzzy_rules.csv"), f.getAbsolutePath(), true);
            } catch (IOException e) {
                Logger.error(CLASS_NAME, "loadGameFuzzyRules", "拷贝本地模糊匹配数据出现异常");
                return null;
            }
        }

        BufferedReader reader = null;
        String line;
        String[] items;
        // Lines with fewer than three comma-separated fields are skipped without an error.
        final int length = 3;

        try {
            reader = new BufferedReader(new FileReader(f));

            while ((line = reader.readLine()) != null) {
                items = StringUtil.split(line, ","); // 游戏ID,游戏名,匹配内容
                if (items.length >= length) {
                    GameFuzzyMatchItem match = new GameFuzzyMatchItem(String.valueOf(items[0]), items[1], items[2]);
                    results.add(match);
                }
            }
        } catch (IOException e) {
            Logger.error(CLASS_NAME, "loadGameFuzzyRules", "加载本地模糊匹配数据出现异常", e);
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return results;
    }

    /**
     * 使用模糊规则匹配本地游戏
     */
    private List<GameInfo> matchGamesByFuzzyRules() {
        // For each installed app, the first rule with any word found as a substring of the package
        // name wins, giving at most one GameInfo per app. For example, the package
        // com.example.heroes.uc and a rule with match_content heroes`legend match on heroes, and
        // no later rule is tried for that app.
        List<GameFuzzyMatchItem> fuzzyRules;
        Logger.debug(CLASS_NAME, "matchGamesByFuzzyRules", "开始模糊匹配本地应用");
        long st = System.currentTimeMillis();
        List<AppInfo> installedApps = GameInfoUtil.getInstalledApps(GlobalVars.context);

        // A null result from the loader ends matching early, without any database update.
        fuzzyRules = loadGameFuzzyRules();
        if (fuzzyRules == null) {
            Logger.debug(CLASS_NAME, "matchGamesByFuzzyRules", "模糊匹配规则为空，跳出");
            return null;
        }

        //从数据库读取匹配数据,通过应用包名检索状态
        Map<String, GameInfo> gamesData = FendedexSQLiteHelper.getGameMatchData();

        List<GameInfo> result = new ArrayList<>();

        boolean exists;
        // The label lets the first match break out of both the word loop and the rule loop, so the
        // next installed app starts right away.
        mainLoop:
        for (AppInfo app : installedApps) {
            exists = false;

            for (GameFuzzyMatchItem item : fuzzyRules) {
                String[] fuzzyWords = StringUtil.split(item.getMatchContent(), "`");

                for (String word : fuzzyWords) {
                    if (app.getPackageName().contains(word)) {
                        System.out.println("使用模糊规则[" + word + "]匹配到本地游戏: " + app.getAppName());
                        GameInfo model = new GameInfo();
                        model.setGameId(item.getGameId());
                        model.setAppName(item.getGameName());
                        model.setPackageName(app.getPackageName());
                        model.setVersionCode(app.getVersionCode());
                        model.setVersionName(app.getVersionName());
                        GameInfo gameInfo = gamesData.get(app.getPackageName());
                        if (gameInfo != null) {
                            model.setStatus(gameInfo.getStatus());
                        } else {
                            model.setStatus(1);
                        }
                        result.add(model);
                        exists = true;
                        break;
                    }
                }
                if (exists) {
                    continue mainLoop;
                }

            }
        }
        // Cleared once the list is no longer needed.
        fuzzyRules.clear();

        //更新数据库已安装的游戏
        FendedexSQLiteHelper.updateGameWhitelist(result);


        long et = System.currentTimeMillis();
        Logger.debug(CLASS_NAME, "matchGamesByFuzzyRules", "模糊匹配本地应用耗时:" + (et - st) + "ms");

        return result;
    }

    /**
     * 加载本地游戏白名单数据
     */
    private Map<String, GameWhite> loadGameWhiteList() {
        // Builds a map from package name to entry; when two lines share a package name, the later
        // line replaces the earlier one.
        Logger.debug(CLASS_NAME, "loadGameWhiteList", "开始加载本地游戏白名单数据");

        String line;
        String[] items;
        // At least four columns are required; a fifth game_pic column, when present, is ignored
        // here.
        final int length = 4;

        Map<String, GameWhite> whiteList = new HashMap<>();

        File f = new File(GlobalVars.context.getFilesDir().getAbsolutePath() + "/game_white_list.csv");
        // If no downloaded list exists yet, the copy bundled in the assets is used first.
        if (!f.exists()) {
            try {
                FileUtil.copyFile(FendedexApp.getAssetManager().open("game_white_list.csv"), f.getAbsolutePath(), true);
            } catch (IOException e) {
                Logger.error(CLASS_NAME, "loadGameWhiteList", "拷贝游戏白名单文件出现异常");
                return null;
            }
        }

        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(f));
            while ((line = reader.readLine()) != null) {
                items = StringUtil.split(line, ","); // 游戏ID,游戏名,包名,渠道ID
                if (items.length >= length) {
                    String gameId = String.valueOf(items[0]);
                    String gameName = items[1];
                    String packageName = items[2];
                    String channelId = String.valueOf(items[3]);

                    GameWhite whiteModel = new GameWhite();
                    whiteModel.gameId = gameId;
                    whiteModel.gameName = gameName;
                    whiteModel.channelId = channelId;
                    whiteModel.packageName = packageName;

                    whiteList.put(packageName, whiteModel);
                }
            }
        } catch (IOException e) {
            Logger.error(CLASS_NAME, "loadGameWhiteList", "加载本地白名单数据出现异常", e);
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return whiteList;
    }

    /**
     * 使用白名单匹配本地已安装应用
     */
    private List<GameInfo> matchGamesByWhiteList() {
        // Unlike the fuzzy pass, this pass matches exact package names through a map lookup, and
        // it also fills in the channel id.
        Logger.debug(CLASS_NAME, "matchGamesByWhiteList", "开始根据白名单匹配本地应用");
        long st = System.currentTimeMillis();
        List<GameInfo> result;

        Map<String, GameWhite> whiteList = loadGameWhiteList();

        // A missing list returns null before the database is touched, so the fuzzy pass results
        // stay as they were.
        if (whiteList == null) {
            Logger.error(CLASS_NAME, "matchGamesByWhiteList", "加载本地白名单失败，退出游戏匹配流程");
            return null;
        }

        List<AppInfo> installedApps = GameInfoUtil.getInstalledApps(GlobalVars.context);

        //从数据库读取匹配数据,通过应用包名检索状态
        Map<String, GameInfo> gamesData = FendedexSQLiteHelper.getGameMatchData();

        result = new ArrayList<>();

        GameWhite whiteModel;
        GameInfo gameInfo;
        for (AppInfo app : installedApps) {
            whiteModel = whiteList.get(app.getPackageName());
            if (whiteModel != null) {
                Logger.info(CLASS_NAME, "matchGamesByWhiteList", "使用白名单[" + whiteModel.packageName + "]匹配到本地游戏: " + app.getAppName());
                GameInfo model = new GameInfo();
                model.setGameId(whiteModel.gameId);
                model.setAppName(whiteModel.gameName);
                model.setPackageName(whiteModel.packageName);
                model.setChannelId(whiteModel.channelId);

                gameInfo = gamesData.get(app.getPackageName());
                if (gameInfo != null) {
                    model.setStatus(gameInfo.getStatus());
                } else {
                    // Packages not yet in the database start with status 1, the same default the
                    // fuzzy pass uses.
                    model.setStatus(1);
                }
                result.add(model);
            }

        }
        whiteList.clear();

        //更新数据库已安装的游戏
        FendedexSQLiteHelper.updateGameWhitelist(result);

        long et = System.currentTimeMillis();
        Logger.debug(CLASS_NAME, "matchGamesByWhiteList", "根据白名单匹配本地应用耗时:" + (et - st) + "ms");

        return result;
    }

    /**
     * Sends the given package names as game_id_list, with seller_uid -1 and the stored uid.
     * Network and JSON exceptions propagate to onConnection, and a reply that fails
     * validateMessage yields an empty map.
     */
    public Map<String, GoodsTotal> getHomePageGameInfo(List<String> gamePackageNames) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();

        // A LinkedHashMap keeps the server's order; a repeated game_id replaces the earlier value
        // but keeps that key's original position.
        Map<String, GoodsTotal> localHomePageGameInfo = new LinkedHashMap<>();

        HomePageGameInfoParam param = new HomePageGameInfoParam();
        param.setGame_id_list(gamePackageNames);
        param.setSeller_uid(-1);
        param.setUid(FendedexAppPrefs.getUid());
        String p = gson.toJson(new RequestParam("game.get_homepage_game_info", param));
        String s = HttpWorker.doPost(p);

        if (validateMessage(s)) {
            JSONObject object = new JSONObject(s);

            JSONObject data = object.getJSONObject("data");
            if (data != null) {
                // optJSONArray returns null when info_list is absent, which leaves the map empty.
                JSONArray array = data.optJSONArray("info_list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject infoObject = array.getJSONObject(i);
                        GoodsTotal goodsTotal = new GoodsTotal();
                        // Missing fields fall back to defaults: an empty game_id, 0 for the counts
                        // and 0.0 for the discounts.
                        goodsTotal.gameId = infoObject.optString("game_id", "");
                        goodsTotal.giftTotal = infoObject.optInt("gift_total_count", 0);
                        goodsTotal.accountTotal = infoObject.optInt("account_total_count", 0);
                        goodsTotal.rechargeDiscount = infoObject.optDouble("rech_highest_discount", 0D);
                        goodsTotal.sd_total_count = infoObject.optInt("sd_total_count", 0);
                        goodsTotal.sd_highest_discount = infoObject.optDouble("sd_highest_discount", 0D);

                        localHomePageGameInfo.put(goodsTotal.gameId, goodsTotal);
                    }
                }
            }
        }

        return localHomePageGameInfo;
    }

    private void asyncUpdateAllUserGiftPackFromServer() {
    }

    /**
     * 绑定极光推送
     */
    private void asyncBindJpush() {
        // With no registration ID yet, nothing is sent and the sent flag stays unset, so
        // bindJpush(false) queues the task again on its next call.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String regId = JPushInterface.getRegistrationID(FendedexApp.getContext());
        if (!StringUtil.isEmpty(regId)) {
            //设置别名
            int uid = FendedexAppPrefs.getUid();
            // The alias is set only for a logged-in uid above 0, and it is set before the upload
            // whether or not the upload then succeeds.
            if (uid > 0) {
                String alias = String.valueOf(uid);
                JPushInterface.setAlias(FendedexApplication.getInstance(), 1, alias);
                Logger.info(CLASS_NAME, "setAlias", alias);
            }

            //上传到服务器
            try {
                BindJpushRegIdParam param = new BindJpushRegIdParam();
                param.setReg_id(regId);

                String p = gson.toJson(new RequestParam("app.bind_jpush", param));
                String s = HttpWorker.doPost(p);
                JSONObject obj = new JSONObject(s);
                // Success needs code 0 and data.ok true; only then is the sent flag stored. In
                // both failure branches the message is read from the top-level msg field.
                if (obj.getInt("code") == 0) {
                    JSONObject data = obj.getJSONObject("data");
                    boolean ok = data.getBoolean("ok");
                    if (ok) {
                        Logger.info(CLASS_NAME, "asyncBindJpush", "上传RegID成功:" + regId);
                        FendedexAppPrefs.setJPushRegIdSent(true);
                    } else {
                        String msg = obj.optString("msg");
                        Logger.error(CLASS_NAME, "asyncBindJpush", msg);
                    }
                } else {
                    String msg = obj.optString("msg");
                    Logger.error(CLASS_NAME, "asyncBindJpush", msg);
                }
            } catch (Exception e) {
                // Any exception is logged at info level and leaves the flag unset, so the upload
                // can be retried.
                Logger.info(CLASS_NAME, "asyncBindJpush", "", e);
            }
        }
    }
}
