package cn.fendedex.assistant.util;

import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;

/**
 * 缓存闪屏广告(app_splash)和首页弹窗广告(app_tc_ad)，下次启动时使用
 */
public class SplashUtil {
	private static final String SP_NAME = "splash_adv";
	private static final String KEY_SPLASH = "splash_adv_list";
	private static final String KEY_ALERT = "alert_adv_list";

	private final SharePreferenceUtil sp = SharePreferenceUtil.getInstance(GlobalVars.context, SP_NAME);

	/**
	 * 保存闪屏广告，列表为空时清除；图片预取到Fresco磁盘缓存(闪屏页只显示磁盘里已有的图片)
	 */
	public void updateSplashAdvBanner(List<BannerByTagModel> list) {
		save(KEY_SPLASH, list);
		if (list != null) {
			for (BannerByTagModel adv : list) {
				if (adv != null && !TextUtils.isEmpty(adv.getImage_url())) {
					Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(adv.getImage_url()), null);
				}
			}
		}
	}

	/**
	 * 第一个还没结束的闪屏广告，没有时返回null(开始时间由闪屏页判断)
	 */
	public BannerByTagModel getSplashAdvBanner() {
		String now = now();
		for (BannerByTagModel adv : load(KEY_SPLASH)) {
			if (adv != null && adv.getEnd_time() != null && now.compareTo(adv.getEnd_time()) < 0) {
				return adv;
			}
		}
		return null;
	}

	public void updateAlertAdvBanner(List<BannerByTagModel> list) {
		save(KEY_ALERT, list);
	}

	/**
	 * 第一个在有效期内的弹窗广告，没有时返回null
	 */
	public BannerByTagModel getAlertAdvBanner() {
		String now = now();
		for (BannerByTagModel adv : load(KEY_ALERT)) {
			if (adv != null && adv.getStart_time() != null && adv.getEnd_time() != null
					&& now.compareTo(adv.getStart_time()) > 0 && now.compareTo(adv.getEnd_time()) < 0) {
				return adv;
			}
		}
		return null;
	}

	private void save(String key, List<BannerByTagModel> list) {
		sp.setString(key, list == null ? "" : new Gson().toJson(list));
	}

	private List<BannerByTagModel> load(String key) {
		try {
			List<BannerByTagModel> list = new Gson().fromJson(sp.getString(key, ""),
					new TypeToken<List<BannerByTagModel>>() {
					}.getType());
			if (list != null) {
				return list;
			}
		} catch (Exception e) {
		}
		return Collections.emptyList();
	}

	// 与广告起止时间相同的格式，可按字符串比较
	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
