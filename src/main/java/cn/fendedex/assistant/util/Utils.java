/*
 * Static helpers for an Android app: input-field tweaks, activity launching, APK installing, cache
 * and memory clearing, indicator dots for a RadioGroup, fee and time math, device and contact
 * queries, voucher dialogs that call the HTTP service, and age and sign lookup from a birth
 * string. Nearly all methods are stateless. The only shared mutable state is lastClickTime, used
 * by isFastDoubleClick. Several methods reach the app through FendedexApplication.getInstance() or
 * GlobalVars.context instead of a passed-in context. The voucher sell flow runs
 * showSellVoucherDialog, then the coupon.sell_coupon request, then showSellVoucherSuccessDialog,
 * whose dismissal refreshes the calling MyVoucherActivity.
 */
package cn.fendedex.assistant.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.daijinquan.MyVoucherActivity;
import cn.fendedex.assistant.activity.daijinquan.MyVoucherWeijihuoAdapter;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.myvoucher.MyVoucherListModel;
import cn.fendedex.assistant.http.vo.model.myvoucher.MyVoucherProDownModel;
import cn.fendedex.assistant.http.vo.model.myvoucher.MyVoucherWeijihuoListModel;
import cn.fendedex.assistant.http.vo.model.myvoucher.SellVoucherModel;
import cn.fendedex.assistant.http.vo.param.myvoucher.MyVoucherProDownParam;
import cn.fendedex.assistant.http.vo.param.myvoucher.SellVoucherParam;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;
import cn.fendedex.assistant.util.log.Logger;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * All members are static, so callers use Utils.method(...) and never need an instance.
 */
public class Utils {

    /**
     * 限制输入框输入长度
     */
    public static void limitInputLength(EditText addressText, int length) {
        // A null field or a length of 0 or less leaves the existing filters alone. Otherwise the
        // filter array is replaced outright, so any filters the field already had are dropped.
        if (addressText != null && length > 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(length)};
            addressText.setFilters(filters);
        }
    }

    /**
     * 移动输入框光标
     */
    public static void moveCursorToLast(EditText text) {
        if (text == null) return;
        CharSequence input = text.getText();
        // Selection can only be set on a Spannable; an EditText normally holds an Editable, so
        // this branch is the usual path. For other text types the call does nothing.
        if (input instanceof Spannable) {
            Spannable spanText = (Spannable) input;
            Selection.setSelection(spanText, input.length());
        }
    }

    /**
     * Shared by every caller of isFastDoubleClick, so a click on one view can mark a click on
     * another view as a double click. It starts at class-load time, so an early first click can
     * also count as fast.
     */
    private static long lastClickTime = System.currentTimeMillis();

    public static boolean isFastDoubleClick(int _time) {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // Both bounds are exclusive. With _time 500 and clicks at 0, 300 and 600 ms, the second
        // click returns true. The third returns false, because it is still measured from 0: the
        // timestamp is not moved on a rejected click.
        if (0 < timeD && timeD < _time) {
            Log.i("xdt", "++Double _timeD= " + timeD);
            return true;
        }
        // Only accepted clicks move the reference time, including a click with timeD exactly 0.
        lastClickTime = currentTime;
        return false;
    }

    /**
     * 跳转
     */
    @SuppressWarnings("unchecked")
    public static void startActivityForResult(Activity activity, Class clazz,
                                              int requestCode) {
        // A null bundle means the Intent carries no extras.
        startActivityForResult(activity, clazz, null, requestCode);
    }

    @SuppressWarnings("unchecked")
    public static void startActivityForResult(Activity activity, Class clazz,
                                              Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 安装APK
     *
     * @param file
     */
    public static void installApk(File file, Activity mContext) {
        // A missing file is ignored silently on every path, including the settings-screen path
        // below.
        if (!file.exists()) {
            return;
        }
        // On API 26 and above, installing needs the unknown-sources permission. Without it the
        // user is sent to the settings screen, and the install is not retried afterwards, so the
        // caller must invoke this again. A null activity skips the check and installs directly.
        if (mContext != null && Build.VERSION.SDK_INT >= 26) {
            if (mContext.getPackageManager().canRequestPackageInstalls()) {
                installApk(file);
            } else {
                //请求安装未知应用来源的权限
                mContext.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES));
            }
        } else {
            installApk(file);
        }
    }


    /**
     * Performs the actual install and is reached only through the public overload. It uses the
     * application context, so it runs even if the activity has finished.
     */
    private static void installApk(File file) {
        if (!file.exists()) {
            return;
        }
        // 下载完成后打开安装界面
        if (file.toString().endsWith(".apk")) {
            // Only paths ending in .apk are handled. Any failure while building or starting the
            // intent, such as the provider not matching the file location, is printed and
            // swallowed.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                    //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3  共享的文件
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String authority = FendedexApplication.getInstance().getPackageName() + ".fileProvider";
                    Uri apkUri = FileProvider.getUriForFile(FendedexApplication.getInstance(), authority, file);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                // setFlags above replaces all flags, so NEW_TASK is added afterwards and the read
                // grant is kept. NEW_TASK is needed because the intent is started from the
                // application context, not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FendedexApplication.getInstance().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startActivity(Context context, Class clazz) {
        // CLEAR_TOP means that if the target activity is already in the task, every activity above
        // it is finished and it comes to the front.
        Intent intent = new Intent().setClass(context, clazz).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument overload, but it copies the bundle's extras when one is given.
     */
    public static void startActivity(Context context, Class clazz, Bundle bundle) {
        Intent intent = new Intent().setClass(context, clazz).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        context.startActivity(intent);

    }

    /**
     * Wires a clear icon onto each field. Changing the text shows or hides the icon and then calls
     * run. Lifting a finger in the right-hand 48 px of a non-empty field clears it. An exception
     * on one field is logged and the remaining fields are still processed.
     */
    public static void addClearToEditText(final Runnable run, final EditText... ets) {
        for (final EditText et : ets) {
            try {
                Drawable mIconClear = FendedexApplication.getInstance()
                        .getResources().getDrawable(R.drawable.share_contatclear);
                // Gives the icon at least 5 px of right padding when the field has none.
                if (et.getPaddingRight() == 0) {
                    et.setPadding(et.getPaddingLeft(), et.getPaddingTop(), 5,
                            et.getPaddingBottom());
                }

                et.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            if (!isEmpty(et)) {
                                // The icon is set only when the right slot is empty, so each
                                // keystroke does not reset the drawables.
                                if (et.getCompoundDrawables()[2] == null) {
                                    et.setCompoundDrawablesWithIntrinsicBounds(
                                            null, null, mIconClear, null);
                                }
                            } else {
                                // Clearing passes null for all four slots, so any left, top or
                                // bottom compound drawable on the field is removed as well.
                                et.setCompoundDrawablesWithIntrinsicBounds(
                                        null, null, null, null);
                            }
                            // run fires after every text change, whether or not the icon changed,
                            // and only after the icon state has been updated.
                            if (run != null) {
                                run.run();
                            }
                        } catch (Exception e) {
                            Log.e("Tools", e.getMessage(), e);
                        }
                    }
                });

                et.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            try {
                                int x = (int) event.getX();
                                // 48 is raw pixels, not dp, so the touch zone is physically
                                // narrower on dense screens. An empty field never clears, and its
                                // touch passes through.
                                if (x > v.getWidth() - 48
                                        && !TextUtils.isEmpty(et.getText())) {

                                    et.setText("");
                                    // While the touch is forwarded, the input type is set to
                                    // TYPE_NULL and then restored to the saved value. This lets
                                    // the field handle the event without acting as editable text.
                                    int inputType = et.getInputType();
                                    et.setInputType(InputType.TYPE_NULL);
                                    et.onTouchEvent(event);
                                    et.setInputType(inputType);
                                    // Returning true consumes the touch, so the field does not
                                    // handle it again.
                                    return true;
                                }
                            } catch (Exception ex) {
                                Log.e("Tools", ex.getMessage(), ex);
                            }
                        }
                        return false;
                    }
                });
            } catch (Exception ex) {
                Log.e("Tools", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Whitespace-only text counts as empty because getText trims. A null view also counts as
     * empty.
     */
    public static boolean isEmpty(TextView textView) {
        boolean isEmpty = true;
        if (textView != null) {
            String text = getText(textView);
            if (!TextUtils.isEmpty(text)) {
                isEmpty = false;
            }
        }
        return isEmpty;
    }


    /**
     * This only checks that the package manager can resolve the named component, meaning it is
     * declared and installed. It does not look at running processes or tasks. It returns false
     * when GlobalVars.context is not set yet.
     */
    public static boolean isActivityRunning(String activityPkg, String actName) {
        boolean rightActivityRunning = false;
        if (GlobalVars.context != null) {
            Intent checkIntent = new Intent();
            checkIntent.setClassName(activityPkg, actName);

            if (GlobalVars.context.getPackageManager().resolveActivity(
                    checkIntent, 0) != null) {
                rightActivityRunning = true;
            } else {
                rightActivityRunning = false;
            }
        }
        return rightActivityRunning;
    }

    /**
     * Returns the trimmed text, or an empty string for a null view, so callers never get null.
     */
    public static String getText(TextView textView) {
        String text = "";
        if (textView != null) {
            text = textView.getText().toString().trim();
        }
        return text;
    }

    /**
     * Reports the bytes freed: the Fresco main disk cache size, read before the clear, plus the
     * length of each top-level entry in the ACache folder, which is deleted as it is counted.
     */
    public static void clearFrescoCache() {
        long size = Fresco.getImagePipelineFactory().getMainDiskStorageCache().getSize();
        Fresco.getImagePipeline().clearCaches();
        File acacheDir = new File(FendedexApplication.getInstance().getCacheDir(), "ACache");
        if (acacheDir.exists() && acacheDir.isDirectory()) {
            // Only direct children are visited. A subdirectory is counted by its own length and
            // delete() fails unless it is empty.
            for (File item : acacheDir.listFiles()) {
                size = size + item.length();
                Logger.error("xxx", "xxx", item.getName());
                item.delete();
            }
        }
        // Units use integer division. 1536 bytes shows as 1KB, and 2,500,000 bytes shows as 2M.
        if (size <= 0) {
            FendedexApp.toast("无缓存");
        } else if (size < 1024) {
            FendedexApp.toast("成功清除了" + size + "B缓存");
        } else if (size < 1024 * 1024) {
            FendedexApp.toast("成功清除了" + (size / 1024) + "KB缓存");
        } else {
            FendedexApp.toast("成功清除了" + (size / 1024 / 1024) + "M缓存");
        }
    }

    /**
     * 清除缓存目录
     */
    public static void clearAppCacheDir() {
        // Deletes the whole internal cache directory, including the directory itself. Failures are
        // printed only.
        try {
            // 清除内部里面的缓存
            deleteFile(FendedexApplication.getInstance().getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 递归删除文件或文件夹（包括文件夹本身）
     */
    public static void deleteFile(File file) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        // Children are deleted first, because File.delete() fails on a non-empty directory.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                deleteFile(f);
            }
        }
        // The boolean result is ignored, so a file that cannot be deleted is skipped without
        // notice.
        file.delete();
    }

    /**
     * True for null and for any object equal to the empty string. A whitespace-only string is not
     * null here.
     */
    public static boolean isNull(Object obj) {
        return obj == null || obj == "" || obj.equals("");
    }

    /**
     * 设置RadioGroup的底部小圆点
     *
     * @param amount
     * @param context
     */
    public static void setIndicatorIconShixin(RadioGroup group, int amount,
                                              Context context) {
        // With 0 the method returns before removing old buttons, so any earlier dots stay on
        // screen.
        if (amount == 0) {
            return;
        }
        group.removeAllViewsInLayout();
        // Converts 12 x 7 dp to pixels, rounding with +0.5. At density 3.0 that gives 36.5 → 36 by
        // 21.5 → 21 px.
        float scale = context.getResources().getDisplayMetrics().density;
        LayoutParams params = new LayoutParams((int) (scale * 12 + 0.5f),
                (int) (scale * 7 + 0.5f));

        // INVISIBLE hides a single dot but keeps its space in the layout.
        if (amount == 1 && group != null) {
            // 只有一张图时，就隐藏RadioGroup
            group.setVisibility(View.INVISIBLE);
        } else {
            group.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < amount; i++) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setLayoutParams(params);
            radioButton.setButtonDrawable(R.drawable.radio_item_shixin);
            // Ids run 0 to amount-1, so the caller can select the dot for position n with
            // group.check(n).
            radioButton.setId(i);
            // The dots are not clickable, so the selection changes only when code calls check.
            radioButton.setClickable(false);
            group.addView(radioButton);
        }
        // The first dot starts selected.
        group.check(0);
    }

    /**
     * 设置RadioGroup的底部小圆点
     *
     * @param amount
     * @param context
     */
    public static void setPwSkillIndicatorIcon(RadioGroup group, int amount,
                                               Context context) {
        // Same as setIndicatorIconShixin except for the drawable, and it also checks the first
        // button directly before group.check(0).
        if (amount == 0) {
            return;
        }
        group.removeAllViewsInLayout();
        float scale = context.getResources().getDisplayMetrics().density;
        LayoutParams params = new LayoutParams((int) (scale * 12 + 0.5f),
                (int) (scale * 7 + 0.5f));

        if (amount == 1 && group != null) {
            // 只有一张图时，就隐藏RadioGroup
            group.setVisibility(View.INVISIBLE);
        } else {
            group.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < amount; i++) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setLayoutParams(params);
            radioButton.setButtonDrawable(R.drawable.pw_indicator_style_xuanzhonghuise);
            radioButton.setId(i);
            radioButton.setClickable(false);
            group.addView(radioButton);
            // The first button is checked as soon as it is added, before check(0) runs.
            if (i == 0) {
                radioButton.setChecked(true);
            }

        }
        group.check(0);
    }

    /**
     * 设置装备顶部轮播页面的小圆点
     *
     * @param amount
     * @param context
     */
    public static void setPwBannerIndicatorIcon(RadioGroup group, int amount,
                                                Context context) {
        // Same dot-building steps as setIndicatorIconShixin, using a different drawable.
        if (amount == 0) {
            return;
        }
        group.removeAllViewsInLayout();
        float scale = context.getResources().getDisplayMetrics().density;
        LayoutParams params = new LayoutParams((int) (scale * 12 + 0.5f),
                (int) (scale * 7 + 0.5f));

        if (amount == 1 && group != null) {
            // 只有一张图时，就隐藏RadioGroup
            group.setVisibility(View.INVISIBLE);
        } else {
            group.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < amount; i++) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setLayoutParams(params);
            radioButton.setButtonDrawable(R.drawable.pw_indicator_style_white_gray);
            radioButton.setId(i);
            radioButton.setClickable(false);
            group.addView(radioButton);
        }
        group.check(0);
    }

    /**
     * 设置RadioGroup的底部小圆点
     *
     * @param amount
     * @param context
     */
    public static void setIndicatorIcon(RadioGroup group, int amount,
                                        Context context) {
        // Same dot-building steps as setIndicatorIconShixin, using btn_radio_item as the drawable.
        if (amount == 0) {
            return;
        }
        group.removeAllViewsInLayout();
        float scale = context.getResources().getDisplayMetrics().density;
        LayoutParams params = new LayoutParams((int) (scale * 12 + 0.5f),
                (int) (scale * 7 + 0.5f));

        if (amount == 1 && group != null) {
            // 只有一张图时，就隐藏RadioGroup
            group.setVisibility(View.INVISIBLE);
        } else {
            group.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < amount; i++) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setLayoutParams(params);
            radioButton.setButtonDrawable(R.drawable.btn_radio_item);
            radioButton.setId(i);
            radioButton.setClickable(false);
            group.addView(radioButton);
        }
        group.check(0);
    }

    // ***************************常量*******************************************
    public static class InputLengthLimit {
        // 手机号最大输入长度
        public static final int MOBILE = 11;
        // 密码最大输入长度
        public static final int PASSWORD = 16;
        // 验证码最大输入长度
        public static final int AUTHCODE = 6;
        // 商品描述最大长度
        public static final int PRODUCT_DESC = 150;
        // 商品标题最大长度
        public static final int PRODUCT_TITLE = 70;
    }

    /*
     * 根据商品金额规则算出的手续费（向上取整到分）
     */
    public static double getFee(double price, double rate) {
        // The fee is the gross amount minus the price, where the price is rate percent of the
        // gross. The result is rounded up to whole cents. With price 10 and rate 80: 100/80-1 =
        // 0.25, then 10 × 0.25 × 100 = 250, ceil gives 250, and 250/100 = 2.50.
        double fee = Math.ceil(price * (100 / rate - 1) * 100) / 100;
        // The pattern gives two decimals and a literal d suffix. Double.parseDouble accepts d as a
        // type suffix. Locale.US keeps the decimal separator a dot, so the parse does not fail
        // under locales that use a comma.
        DecimalFormat df = new DecimalFormat("0.00d", new DecimalFormatSymbols(Locale.US));
        fee = Double.parseDouble(df.format(fee));
        return fee;
    }

    /**
     * 获取当前屏幕的宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // Raw pixel width from the current resources. It follows the orientation of the current
        // configuration.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取当前屏幕的高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        // Raw pixel height from the resource metrics. Depending on the device, this can exclude
        // system bars.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取手机可用内存的静态方法
     *
     * @param context
     * @return 剩余内存（MB）
     */
    public static long getAvailMemory(Context context) {
        // availMem is in bytes. Integer division by 1024*1024 truncates to whole MB.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mi = new MemoryInfo();
        am.getMemoryInfo(mi);
        // 返回当前系统的可用内存
        Logger.info("可用内存---->>>", "============", mi.availMem / (1024 * 1024) + "");
        return mi.availMem / (1024 * 1024);
    }

    /**
     * 结束后台进程
     *
     * @param context
     * @return 清除的信息：[0] 结束的进程数，[1] 释放的内存（MB）
     */
    public static long[] clearMemory(Context context) {
        // info[0] holds the number of kill calls, and info[1] holds the change in available memory
        // in MB.
        long info[] = new long[2];
        // 获取手机内存管理器
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // 获取手机中所有获取正在运行状态的进程
        List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
        am.getRunningServices(100);

        // The memory freed is the difference of two truncated snapshots, so it can be zero or
        // negative.
        long beforeMem = getAvailMemory(context);
        Logger.info("-----------before memory info : ", "============", beforeMem + "");
        // 计数
        int[] killProcess = new int[1];
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                RunningAppProcessInfo proInfo = list.get(i);
                Logger.info("process name : ", "============",
                        proInfo.processName + "");
                Logger.info("importance : ", "============",
                        proInfo.importance + "");
                // 假设获取的ProcessInfo的状态值大于200等价于非系统进程或者正在执行的进程的话，让系统清除内存
                if (proInfo.importance > RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    // Higher importance values mean less important. Only processes ranked below
                    // visible reach this branch, so foreground and visible processes are left
                    // alone.
                    String[] pkgNameList = proInfo.pkgList;
                    // A package listed by several processes is killed and counted once per
                    // process.
                    for (int j = 0; j < pkgNameList.length; j++) {
                        Logger.info("It will be killed, package name : ",
                                "============", pkgNameList[j] + "");
                        // Packages whose name contains this app's package name are skipped. The count
                        // grows once per package killed, not once per process.
                        if (!pkgNameList[j].contains(context.getPackageName())) {
                            am.killBackgroundProcesses(pkgNameList[j]);
                            killProcess[0]++;
                        }
                    }
                }
            }
        }
        // Read straight after the kill calls, so any memory released later is not included.
        long afterMem = getAvailMemory(context);
        info[0] = killProcess[0];
        info[1] = (afterMem - beforeMem);
        Logger.info("----------- after memory info : ", "============",
                afterMem + "");
        return info;
    }

    /*
     * 获取状态栏高度
     * */
    public static int getStatusBarHeight(Context context) {
        // The context must be an Activity, or the cast fails with ClassCastException.
        int result = 0;
        Rect rectangle = new Rect();
        Window window = ((Activity) context).getWindow();
        // The top of the window's visible frame equals the status bar height when the bar is shown
        // above the content.
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        result = rectangle.top;

        // 可见区域取不到时，通过反射读取status_bar_height资源
        if (result == 0) {
            // Fallback: reads the status_bar_height id from the platform's internal R$dimen class
            // by reflection, then resolves it as a dimension in pixels. Each reflection failure is
            // printed and leaves the result at 0.
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                result = context.getResources().getDimensionPixelSize(x);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        // 0 means neither source gave a height.
        return result;
    }

    /*
     * 控制剩余时间的走动:功能待完善
     *
     *
     * */
    public static CountDownTimer setDownTime(final TextView textView, String dispatch_time, CountDownTimer countDownTimer, String prefix) {
        // Counts down to 30 minutes after dispatch_time and writes the time left into textView
        // once per second with the prefix. It returns the started timer, or null if the date
        // cannot be parsed.
        try {
            // Parsed in the device's default time zone. Anything not in yyyy-MM-dd HH:mm:ss form
            // throws ParseException and leads to a null return.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = simpleDateFormat.parse(dispatch_time);
            Long dispatchMillis = d.getTime();
            // The deadline is fixed at dispatch time plus 30 minutes, in milliseconds.
            long timeout = 30 * 60 * 1000;
            final Date endTime = new Date(dispatchMillis + timeout);
            final Date nowTime = new Date(System.currentTimeMillis());
            Long downTime = endTime.getTime() - nowTime.getTime();

            // If the deadline has already passed, downTime is 0 or negative and the timer goes
            // straight to onFinish, which hides the view. The started timer is returned so the
            // caller can cancel it.
            return new CountDownTimer(downTime, 1000) {
                // Each tick recomputes the time left from the wall clock rather than using
                // millisUntilFinished, so the display follows clock changes.
                @Override
                public void onTick(long millisUntilFinished) {
                    Date now = new Date();
                    Long remaining = endTime.getTime() - now.getTime();
                    if (remaining > 0) {
                        // Splits the milliseconds into units. For 3,725,000 ms: day 0, hour
                        // 3725000/3600000 = 1, minute 62-60 = 2, second 3725-3600-120 = 5, which
                        // gives prefix + 0天1时2分5秒.
                        long day = (remaining / (1000 * 60 * 60 * 24));
                        long hour = (remaining / (1000 * 60 * 60) - day * 24);
                        long minute = (remaining / (1000 * 60) - day * 24 * 60 - hour * 60);
                        long second = (remaining / (1000) - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60);
                        String text = prefix + day + "天" + hour + "时" + minute + "分" + second + "秒";
                        textView.setText(text);
                    } else {
                        // Once the deadline passes during a tick, the view is hidden and the timer
                        // stops without waiting for onFinish.
                        textView.setVisibility(View.GONE);
                        cancel();
                    }
                }

                // 定时器结束以后会调用的方法
                @Override
                public void onFinish() {
                    // Also runs when the deadline has already passed at start, since downTime is
                    // then 0 or negative.
                    textView.setVisibility(View.GONE);
                }

            }.start();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException.
        return null;
    }



    /**
     * Uses a folder named cacheDir under the external storage root when storage is mounted and
     * write permission is granted. Otherwise, or when the folder cannot be created, it falls back
     * to the app's internal cache directory.
     */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        File appCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasExternalStoragePermission(context)) {
            appCacheDir = new File(Environment.getExternalStorageDirectory(), cacheDir);
        }
        // mkdirs runs only when the folder is missing. A false result from it switches to the
        // internal cache.
        if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs())) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    /**
     * checkCallingOrSelfPermission also passes when this app itself holds the permission.
     */
    private static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false only when a device id can be read, is not the fixed placeholder id, and the
     * SIM is ready. A null id, the placeholder id, any other SIM state, or an exception such as a
     * missing permission all give true.
     */
    @SuppressLint("MissingPermission")
    public static boolean isVoice() {
        try {
            TelephonyManager tm = (TelephonyManager) FendedexApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();//IMEI
            if (deviceId == null || deviceId.equals("000000000000000")) {
                return true;
            }
            int state = tm.getSimState();
            if (state == TelephonyManager.SIM_STATE_READY) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;

    }

    /**
     * A linear scan of every installed package for an exact name match. It returns false if the
     * list is null.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same exact-name scan as isWeixinAvilible, for a different package name.
     */
    public static boolean isAlipayAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.eg.android.AlipayGphone")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the first row of uri for a display name and row id. It then looks up the first phone
     * number whose CONTACT_ID equals that id and returns it as [name, number].
     */
    public static String[] getPhoneContacts(Context context, Uri uri) {
        String[] contact = new String[2];
        Cursor cursor = null;
        Cursor phone = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // 获得用户表中联系人信息
            cursor = resolver.query(uri, null, null, null, null);
            // Only a null first cursor returns null. Other failures return the array, with entries
            // that were not yet filled left null.
            if (cursor == null) {
                return null;
            }
            // The moveToFirst result is not checked. On an empty cursor the getString calls throw
            // and the catch returns the partly filled array.
            cursor.moveToFirst();

            contact[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

            // 获得联系人的ID
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            // 获得联系人的电话
            phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" +
                    contactId, null, null);
            // DATA1 holds the phone number for Phone rows. Only the first matching number is used
            // when a contact has several.
            if (phone != null) {
                phone.moveToFirst();
                contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
            }
            phone.close();
            cursor.close();

            return contact;
        } catch (Exception e) {
            if (phone != null) {
                phone.close();
            }
            if (cursor != null) {
                cursor.close();
            }
            // Closes whichever cursors were opened, then returns whatever was filled in before the
            // failure.
            return contact;
        }
    }

    /**
     * Finds the display name for a number by exact string match on DATA1. A number stored with
     * different spacing or a country prefix does not match. Returns null when nothing matches or
     * when anything fails.
     */
    public static String getContactNameByPhoneNumber(Context context, String address) {
        try {
            String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.DATA1};
            // The number is passed as a selection argument rather than joined into the SQL, so its
            // characters are not read as SQL.
            Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    ContactsContract.CommonDataKinds.Phone.DATA1 + " = ?", new String[]{address}, null);
            if (cursor == null) {
                return null;
            }
            String name = null;
            try {
                // With several matches, only the first row's name is returned.
                if (cursor.getCount() > 0) {
                    cursor.moveToPosition(0);
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                }
            } finally {
                cursor.close();
            }
            return name;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 使用代金券
     *
     * @param context
     * @param dataBean
     */
    public static void useVoucherFun(final Activity context, final MyVoucherListModel.Game dataBean) {
        // A non-null launch intent for the package means the game is installed with a launchable
        // entry. In that case the game starts directly.
        PackageManager pm = context.getPackageManager();
        Intent intent = null;
        if (StringUtil.isNotEmpty(dataBean.getPackage_name())) {
            intent = pm.getLaunchIntentForPackage(dataBean.getPackage_name());
        }
        // No intent means the package is missing, has no name, or has no launcher activity. The
        // user then gets a dialog with a details button and, if enabled, a download button.
        if (intent == null) {//如果没有获取到intent，表明该游戏未安装

            final Dialog mDialog = new Dialog(context, R.style.MyAlertDialog);
            View mOnlineView = LayoutInflater.from(context).inflate(R.layout.dialog_white_red, null);
            mDialog.setCancelable(true);
            mDialog.setContentView(mOnlineView);
            mDialog.show();

            TextView mTxtTitle = mOnlineView.findViewById(R.id.title);
            mTxtTitle.setText(R.string.xiazaitishi);
            TextView mTxtContent = mOnlineView.findViewById(R.id.content_text);
            mTxtContent.setText(context.getString(R.string.ninmuqianshangweianzhuang, dataBean.getGame_name()));
            Button mBtnLeft = mOnlineView.findViewById(R.id.btn_left);
            mBtnLeft.setText(R.string.youxixiangqing);
            // Opens the game details screen with the extras gameId, gameName and game_image_url,
            // which that activity reads.
            mBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    FendedexApp.mtaTrack("daijinquan", "qukankan");
                    Intent intent = new Intent(context, GameInfoActivity.class);
                    intent.putExtra("gameId", dataBean.getGame_id());
                    intent.putExtra("gameName", dataBean.getGame_name());
                    intent.putExtra("game_image_url", dataBean.getGame_pic());
                    context.startActivity(intent);
                }
            });

            Button mBtnRight = mOnlineView.findViewById(R.id.btn_right);
            // The download button is shown only when the stored app config enables downloads.
            // Otherwise it is hidden, so only the details button remains.
            if (FendedexAppPrefs.getAppConfigData().download_switch > 0) {
                mBtnRight.setText(R.string.download);
                mBtnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        FendedexApp.mtaTrack("daijinquan", "xiazai");
                        DownLoadFileUtils.addDownLoad(dataBean.getGame_id(), dataBean.getGame_name(), dataBean.getGame_pic(), dataBean.getDownload_url(), context);
                    }
                });
            } else {
                mBtnRight.setVisibility(View.GONE);
            }
        } else {
            // Records the launch event before starting the game.
            FendedexApp.mtaTrack("daijinquan", "qidong");
            context.startActivity(intent);
        }
    }

    /**
     * 出售代金券对话框
     *
     * @param context
     * @param voucher
     */
    public static void showSellVoucherDialog(final MyVoucherActivity context, final MyVoucherWeijihuoListModel.Voucher voucher) {
        // Shows a form to list a voucher for sale at a price the user enters. On a successful
        // request the form closes and a result dialog opens.
        final Dialog mDialog = new Dialog(context, R.style.MyAlertDialog);
        View mConfirmView = LayoutInflater.from(context).inflate(R.layout.dialog_voucher_sell_form, null);
        mDialog.setCancelable(true);
        // Touching outside does not close the form, but the back key and the cancel area still do.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(mConfirmView);
        mDialog.show();

        TextView mTxtName = mConfirmView.findViewById(R.id.txt_name);
        TextView mTxtPrice = mConfirmView.findViewById(R.id.txt_price);
        final EditText mEdtPrice = mConfirmView.findViewById(R.id.edt_price);
        Button mBtnSell = mConfirmView.findViewById(R.id.btn_sell);
        LinearLayout mLayoutCancel = mConfirmView.findViewById(R.id.layout_cancel);
        mLayoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });

        // Only the voucher name after the label is drawn in opaque black. The label keeps the
        // layout's style.
        ColorStateList black = ColorStateList.valueOf(0xff000000);
        String nameStr = context.getString(R.string.shangpinmingcheng_m);
        String voucherName = voucher.getName();
        SpannableStringBuilder nameSpanner = new SpannableStringBuilder(nameStr + voucherName);
        nameSpanner.setSpan(new TextAppearanceSpan(null, 0, 0, black, null), nameStr.length(), nameStr.length() + voucherName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTxtName.setText(nameSpanner);

        // The span starts at offset 3, so the first three characters of the formatted string keep
        // their default style and the rest turn black.
        String allMoney = context.getString(R.string.jiazhi_m, StringUtil.getDoubleWithoutPointZero(voucher.getAmount()));
        SpannableStringBuilder valueSpanner = new SpannableStringBuilder(allMoney);
        valueSpanner.setSpan(new TextAppearanceSpan(null, 0, 0, black, null), 3, allMoney.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTxtPrice.setText(valueSpanner);

        // The hint shows the reference price only when it is positive. Otherwise the hint is
        // blank.
        if (voucher.getReference_price() > 0) {
            mEdtPrice.setHint(context.getString(R.string.shichangcankaojia, StringUtil.getDoubleWithoutPointZero(voucher.getReference_price())));
        } else {
            mEdtPrice.setHint("");
        }

        // Builds and sends the sale request when the trimmed text parses to a positive number.
        mBtnSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is ignored without feedback. Text that does not parse, or parses to 0
                // or less, gets a toast.
                if (!mEdtPrice.getText().toString().trim().equals("")) {
                    // Text that cannot be parsed becomes 0 and goes into the toast branch below.
                    double price;
                    try {
                        price = Double.valueOf(mEdtPrice.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        price = 0;
                    }
                    if (price > 0) {
                        SellVoucherParam param = new SellVoucherParam();
                        param.setUid(FendedexAppPrefs.getUid());
                        param.setCoupon_id(voucher.getCoupon_id());
                        param.setSell_price(price);
                        // The loading indicator is removed in each of the three listener
                        // callbacks.
                        context.showLoading();
                        FendedexHttpService service = new FendedexHttpService(new OnTaskResultListener() {
                            @Override
                            public void onProcessData(int taskSN, Object result, Object... params) throws Exception {
                                context.destroyLoading();
                                // A null result only removes the loading indicator and leaves the
                                // form open.
                                if (result != null) {
                                    SellVoucherModel model = (SellVoucherModel) result;
                                    // On success the result dialog is opened before this form is
                                    // cancelled. On failure the form stays open with the server
                                    // message shown.
                                    if (model.isOk()) {
                                        showSellVoucherSuccessDialog(context, model);
                                        mDialog.cancel();
                                    } else {
                                        FendedexApp.toast(model.getMsg());
                                    }
                                }
                            }

                            @Override
                            public void onException(int taskSN, Exception e, Object... params) {
                                context.destroyLoading();
                                FendedexApp.toast(e.getMessage());
                            }

                            @Override
                            public void onCancel(int taskSN, Object... params) {
                                context.destroyLoading();
                            }
                        });
                        // Sends the request using the method name coupon.sell_coupon, with the
                        // response parsed into SellVoucherModel.
                        service.start("coupon.sell_coupon", param, SellVoucherModel.class);
                    } else {
                        FendedexApp.toast("请填写正确的价格");
                    }
                }
            }
        });
    }

    /**
     * 出售代金券结果
     *
     * @param context
     * @param model
     */
    public static void showSellVoucherSuccessDialog(final MyVoucherActivity context, SellVoucherModel model) {
        // Shows the server's message as HTML. Closing the dialog in any way tells the activity to
        // refresh its list.
        final Dialog mDialog = new Dialog(context, R.style.MyAlertDialog);
        View mOnlineView = LayoutInflater.from(context).inflate(R.layout.dialog_sell_voucher_success, null);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(mOnlineView);
        mDialog.show();
        // Set after show() but before any dismissal. Dialog.cancel() also dismisses, so both the
        // close button and outside touches trigger the refresh.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                context.refreshView();
            }
        });

        TextView mTxtMsg = mOnlineView.findViewById(R.id.txt_msg);
        Button mBtnClose = mOnlineView.findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        // The message is read as HTML, so tags in it are rendered rather than shown as text.
        mTxtMsg.setText(Html.fromHtml(model.getMsg()));
    }

    /**
     * 下架对话框
     *
     * @param activity
     * @param data
     * @param listener
     */
    public static void showXiajiaDialog(final BaseActivity activity, final MyVoucherWeijihuoListModel.Voucher data, final MyVoucherWeijihuoAdapter.DownProSuccessListener listener) {
        // Asks the user to confirm taking a voucher off sale. When confirmed, it sends
        // coupon.unshelve_coupon and tells the adapter's listener to refresh on success.
        final Dialog mDialog = new Dialog(activity, R.style.MyAlertDialog);
        View mConfirmView = LayoutInflater.from(activity).inflate(R.layout.dialog_default_style, null);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(mConfirmView);

        TextView mTxtTitle = mConfirmView.findViewById(R.id.content_text);
        Button mBtnPositive = mConfirmView.findViewById(R.id.positiveButton);
        Button mBtnNegative = mConfirmView.findViewById(R.id.negativeButton);
        mTxtTitle.setText(R.string.shifouyaoxiajia);
        mBtnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries the user id, the coupon id and the product id of the listed
                // item.
                MyVoucherProDownParam mParam = new MyVoucherProDownParam();
                mParam.setUid(FendedexAppPrefs.getUid());
                mParam.setCoupon_id(data.getCoupon_id());
                mParam.setProduct_id(data.getProduct_id());
                activity.showLoading();
                FendedexHttpService service = new FendedexHttpService(new OnTaskResultListener() {
                    @Override
                    public void onProcessData(int taskSN, Object result, Object... params) throws Exception {
                        // The dialog is closed in all three callbacks, so it never stays open
                        // after a reply.
                        activity.destroyLoading();
                        mDialog.cancel();
                        if (result != null) {
                            MyVoucherProDownModel model = (MyVoucherProDownModel) result;
                            // Both outcomes show the server message. Only success refreshes the
                            // list.
                            if (model.isOk()) {
                                FendedexApp.toast(model.getMsg());
                                listener.refreshView();
                            } else {
                                FendedexApp.toast(model.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onException(int taskSN, Exception e, Object... params) {
                        activity.destroyLoading();
                        mDialog.cancel();
                        FendedexApp.toast(e.getMessage());
                    }

                    @Override
                    public void onCancel(int taskSN, Object... params) {
                        activity.destroyLoading();
                        mDialog.cancel();
                    }
                });
                service.start("coupon.unshelve_coupon", mParam, MyVoucherProDownModel.class);
            }
        });
        mBtnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        // Shown last, after all listeners are wired.
        mDialog.show();
    }

    /**
     * Inflating with a null root means the layout's own layout_ attributes are not applied until
     * it is added to a parent.
     */
    public static View inflaterView(Context context, int layout) {
        return LayoutInflater.from(context).inflate(layout, null);
    }

    /**
     * 设置录音时间
     *
     * @param voicePath
     */
    public static void setRecordTime(final Context context, final String voicePath, final Button txt) {
        // Reads the length of a recording in the background and writes it into the button. The
        // text is padded to two digits, or a fallback message is used if the source cannot be set.
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(voicePath);
            // Returning true marks the error as handled. The player is released here, since the
            // prepared callback will not run.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The duration is in ms and truncated to whole seconds. The player is released
                    // right away because it is used only for this reading.
                    int recodeTime = mp.getDuration() / 1000;
                    mp.release();
                    String recodeText;
                    // Pads short values to two digits: 7 gives 07, 9 gives 09, and 125 stays 125.
                    if (recodeTime > 9) {
                        recodeText = recodeTime + "";
                    } else {
                        recodeText = "0" + recodeTime;
                    }
                    txt.setText(context.getString(R.string.pw_luyinmiaoshu, recodeText));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // Used only for synchronous failures such as setDataSource throwing. Asynchronous
            // errors leave the button text unchanged.
            txt.setText(context.getString(R.string.pw_meiyouhuoqudaoluyinshijian));
        }
    }

    /*********************************
     * 计算年龄
     *********************************/

    public static int getAge(String birthday) throws Exception {
        // The input must match yy-MM-dd hh:mm:ss or this throws ParseException, which is passed to
        // the caller.
        SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd hh:mm:ss");
        Date date = formatter.parse(birthday);
        Date now = new Date();
        SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthFormatter = new SimpleDateFormat("MM");
        String birthMonth = monthFormatter.format(date);
        String nowMonth = monthFormatter.format(now);
        String nowYear = yearFormatter.format(now);
        String birthYear = yearFormatter.format(date);
        // The age is the year difference, reduced by one when the current month comes before the
        // birth month. Day of month is ignored, so a birthday later in the current month already
        // counts. For example, birth month 08, current month 05 and a year gap of 34 give 33.
        int age = Integer.parseInt(nowYear) - Integer.parseInt(birthYear);
        // Comparing the strings works because MM is always two digits, so 05 sorts before 08.
        if (nowMonth.compareTo(birthMonth) < 0) {
            age = age - 1;
        }
        // Ages that work out negative, such as a birth date in the future, are clamped to 0.
        if (age < 0) {
            age = 0;
        }
        return age;
    }


    /*********************************
     * 根据时间判断是星座
     *********************************/

    private final static int dayArr[] = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /**
     * dayArr[m-1] is the first day of month m that belongs to the next sign. constellationArr has
     * 13 entries so that index month is valid for December, and its last entry repeats the first.
     */
    private final static String constellationArr[] = new String[]{"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /**
     * month must be 1 to 12, or the array access throws. For month 1: day 19 is below dayArr[0] =
     * 20 and gives index 0, 摩羯座, while day 20 gives index 1, 水瓶座. For December, day 22 and later
     * reach index 12, which is 摩羯座 again.
     */
    public static String getConstellation(int month, int day) {
        // 列表中没有对应的星座，就抛出一个异常
        return day < dayArr[month - 1] ? constellationArr[month - 1] : constellationArr[month];
    }

    /*********************************
     * 根据出生日期计算星座
     *********************************/

    public static String getXingzuoByBirth(String birth) throws Exception {

        // Uses the same yy-MM-dd hh:mm:ss pattern as getAge, so a string that works for one works
        // for the other.
        SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd hh:mm:ss");
        Date date = formatter.parse(birth);
        // Date.getMonth is zero-based, hence the +1. getDate returns the day of the month.
        return getConstellation(date.getMonth() + 1, date.getDate());
    }
}
