/*
 * Builds an advertising request from three nested parts: app info, device info and network info.
 * The constructor fills the app part with the ad type and a width-by-height size, then creates the
 * device and network parts. Each part reads its values from the application context it gets
 * through FendedexApplication.getInstance() when it is built. The app and device parts catch any
 * exception and leave unread fields at their defaults, but the network part has no catch, so a
 * failure there propagates out of the constructor.
 */
package cn.fendedex.assistant.http.vo.param.other;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.util.DeviceInfo;

/**
 * 广告请求参数
 */

public class XianguoAdvParam {

    /**
     * Created during field initialisation, before the constructor body runs, so the two setter
     * calls on it below already have an instance.
     */
    private AdvAppInfo app_info = new AdvAppInfo();
    private AdvDeviceInfo device_info ;
    private AdvNetworkInfo network_info;

    public XianguoAdvParam(String adType,int adWidth,int adHeight){
        app_info.setAdTypeId(adType);
        app_info.setAdSize(adWidth,adHeight);
        device_info = new AdvDeviceInfo();
        network_info = new AdvNetworkInfo();
    }

    public static class AdvAppInfo{

        private String app_id = "YOUR_APP_ID"; //开发者账号id
        private String ad_type_id;//广告id，由开发者指定，如：开屏、横幅、插屏、公告、推荐列表、赚钱等
        private String host_package_name;//宿主app的包名
        private String app_version;//宿主app的版本号
        private String ad_size;//广告尺寸，宽度x高度，如：320x50

        public AdvAppInfo() {
            try {
                Context context = FendedexApplication.getInstance().getApplicationContext();
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                host_package_name = packageInfo.packageName;
                // If any step before these assignments throws, host_package_name and app_version
                // both stay null, and the object is still built.
                app_version = packageInfo.versionName;
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        public void setAdTypeId(String adTypeId){
            this.ad_type_id = adTypeId;
        }

        public void setAdSize(int width,int height){
            // Joins the two numbers with a lowercase x, so width 320 and height 50 give "320x50".
            this.ad_size = width + "x" + height;
        }

    }


    public static class AdvDeviceInfo{
        private int device_type; // 固定 设备类型，int，1表示手机设备
        private int os; // 固定 操作系统，int，1表示 android
        private String os_version; // OS版本号
        private String vendor; // 手机厂商，string
        private String model; // 手机型号，string
        private String imei; // imei，string
        private String imsi;//imsi，string
        private String mac; // mac，string
        private String screen_size; // 屏幕尺寸 宽度x高度，string
        private String android_id; // android id，string

        public AdvDeviceInfo(){
            try {
                Context context = FendedexApplication.getInstance().getApplicationContext();
                DeviceInfo deviceInfo = new DeviceInfo(context);
                imei = deviceInfo.getImei();
                imsi = deviceInfo.getImsi();
                mac = deviceInfo.getMac();
                // A 1080 by 1920 screen, for example, gives "1080x1920".
                screen_size = deviceInfo.getScreenWidth()+"x"+deviceInfo.getScreenHeight();
                android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                os_version = Build.VERSION.RELEASE;
                vendor = Build.MANUFACTURER;
                model = Build.MODEL;
                // These are set last inside the try, so if any earlier step throws, device_type
                // and os stay 0 instead of 1.
                device_type = 1;
                os = 1;
            }catch (Exception ex){
                ex.printStackTrace();
            }

        }
    }


    public static class AdvNetworkInfo{

        private String ip;//用户ip
        private int connection_type;//联网方式，2G=2，3G=3，4G=4，WIFI=100，其他=0

        public AdvNetworkInfo(){
            Context context = FendedexApplication.getInstance().getApplicationContext();

            ip = new DeviceInfo(context).getIp();

            // Only the exact names "2G", "3G", "4G" and "WIFI" map to codes; anything else, such
            // as "5G" or "wifi", gives 0.
            switch (APNUtil.getNetworkTypeSimpleName(context)){
                case "2G":
                    connection_type = 2;
                    break;
                case "3G":
                    connection_type = 3;
                    break;
                case "4G":
                    connection_type = 4;
                    break;
                case "WIFI":
                    connection_type = 100;
                    break;
                default:
                    connection_type = 0;
                    break;
            }

        }

    }



}
