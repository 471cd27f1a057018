package com.pelnelor.sdk.push.util;

import android.content.Context;

import com.pelnelor.sdk.push.db.bean.TagEntity;

import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public final class PushUtil {
	/** letters, digits and _!@#$&*+=.|- , 1 to 40 of them */
	private static final Pattern TAG = Pattern.compile("[\\w!@#$&*+=.|-]{1,40}");

	/** authority of PushProvider */
	public static String getAuthority(Context context) {
		return context.getPackageName() + ".push.provider";
	}

	public static String createDomainToken(Context context) {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** the app's token: derived from the domain's token and the app's package */
	public static String createAppToken(Context context, String domainToken) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((domainToken + ":" + context.getPackageName()).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean containsIllegalTags(List tags) {
		for (Object tag : tags) {
			if (!(tag instanceof TagEntity) || ((TagEntity) tag).getName() == null || !TAG.matcher(((TagEntity) tag).getName()).matches()) {
				return true;
			}
		}
		return false;
	}
}
