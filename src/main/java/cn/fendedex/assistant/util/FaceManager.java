/*
 * Turns "[face_N]" tokens in message text into inline emoticon images. A single lazily created
 * instance builds a table from token to drawable resource once.
 * convertNormalStringToSpannableString scans the message with a regex and looks each match up
 * through getFaceId. For each known token it lays an ImageSpan of a square drawable, sized from a
 * dp value, over that token's characters. The table is also handed out directly, so callers can
 * list every emoticon in insertion order.
 */
package cn.fendedex.assistant.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceManager {

	/**
	 * Matches "[face_" plus one or two digits and "]". So "[face_100]" is never found, while
	 * "[face_12]" is found but has no table entry and is skipped.
	 */
	private Pattern EMOTION_URL = Pattern.compile("\\[face_\\d{1,2}\\]");

	/**
	 * Keeps insertion order, so iterating yields face_1 through face_75 as written below; keys 12
	 * and 65 are absent.
	 */
	private Map<String, Integer> mFaceMap;

	private static FaceManager instance;

	private FaceManager() {
		initFaceMap();
	}

	/**
	 * The first call builds the instance and its table; later calls return that same object.
	 */
	public static FaceManager getInstance() {
		if (instance == null) {
			instance = new FaceManager();
		}
		return instance;
	}

	/**
	 * Returns the live map itself, so any change a caller makes affects every later lookup and
	 * conversion.
	 */
	public Map<String, Integer> getFaceMap() {
		return mFaceMap;
	}

	private void initFaceMap() {
		mFaceMap = new LinkedHashMap<String, Integer>();

		mFaceMap.put("[face_1]", R.drawable.face_1);
		mFaceMap.put("[face_2]", R.drawable.face_2);
		mFaceMap.put("[face_3]", R.drawable.face_3);
		mFaceMap.put("[face_4]", R.drawable.face_4);
		mFaceMap.put("[face_5]", R.drawable.face_5);
		mFaceMap.put("[face_6]", R.drawable.face_6);
		mFaceMap.put("[face_7]", R.drawable.face_7);
		mFaceMap.put("[face_8]", R.drawable.face_8);
		mFaceMap.put("[face_9]", R.drawable.face_9);
		mFaceMap.put("[face_10]", R.drawable.face_10);
		mFaceMap.put("[face_11]", R.drawable.face_11);
		mFaceMap.put("[face_13]", R.drawable.face_13);
		mFaceMap.put("[face_14]", R.drawable.face_14);
		mFaceMap.put("[face_15]", R.drawable.face_15);
		mFaceMap.put("[face_16]", R.drawable.face_16);
		mFaceMap.put("[face_17]", R.drawable.face_17);
		mFaceMap.put("[face_18]", R.drawable.face_18);
		mFaceMap.put("[face_19]", R.drawable.face_19);
		mFaceMap.put("[face_20]", R.drawable.face_20);
		mFaceMap.put("[face_21]", R.drawable.face_21);
		mFaceMap.put("[face_22]", R.drawable.face_22);
		mFaceMap.put("[face_23]", R.drawable.face_23);
		mFaceMap.put("[face_24]", R.drawable.face_24);
		mFaceMap.put("[face_25]", R.drawable.face_25);
		mFaceMap.put("[face_26]", R.drawable.face_26);
		mFaceMap.put("[face_27]", R.drawable.face_27);
		mFaceMap.put("[face_28]", R.drawable.face_28);
		mFaceMap.put("[face_29]", R.drawable.face_29);
		mFaceMap.put("[face_30]", R.drawable.face_30);
		mFaceMap.put("[face_31]", R.drawable.face_31);
		mFaceMap.put("[face_32]", R.drawable.face_32);
		mFaceMap.put("[face_33]", R.drawable.face_33);
		mFaceMap.put("[face_34]", R.drawable.face_34);
		mFaceMap.put("[face_35]", R.drawable.face_35);
		mFaceMap.put("[face_36]", R.drawable.face_36);
		mFaceMap.put("[face_37]", R.drawable.face_37);
		mFaceMap.put("[face_38]", R.drawable.face_38);
		mFaceMap.put("[face_39]", R.drawable.face_39);
		mFaceMap.put("[face_40]", R.drawable.face_40);
		mFaceMap.put("[face_41]", R.drawable.face_41);
		mFaceMap.put("[face_42]", R.drawable.face_42);
		mFaceMap.put("[face_43]", R.drawable.face_43);
		mFaceMap.put("[face_44]", R.drawable.face_44);
		mFaceMap.put("[face_45]", R.drawable.face_45);
		mFaceMap.put("[face_46]", R.drawable.face_46);
		mFaceMap.put("[face_47]", R.drawable.face_47);
		mFaceMap.put("[face_48]", R.drawable.face_48);
		mFaceMap.put("[face_49]", R.drawable.face_49);
		mFaceMap.put("[face_50]", R.drawable.face_50);
		mFaceMap.put("[face_51]", R.drawable.face_51);
		mFaceMap.put("[face_52]", R.drawable.face_52);
		mFaceMap.put("[face_53]", R.drawable.face_53);
		mFaceMap.put("[face_54]", R.drawable.face_54);
		mFaceMap.put("[face_55]", R.drawable.face_55);
		mFaceMap.put("[face_56]", R.drawable.face_56);
		mFaceMap.put("[face_57]", R.drawable.face_57);
		mFaceMap.put("[face_58]", R.drawable.face_58);
		mFaceMap.put("[face_59]", R.drawable.face_59);
		mFaceMap.put("[face_60]", R.drawable.face_60);
		mFaceMap.put("[face_61]", R.drawable.face_61);
		mFaceMap.put("[face_62]", R.drawable.face_62);
		mFaceMap.put("[face_63]", R.drawable.face_63);
		mFaceMap.put("[face_64]", R.drawable.face_64);
		mFaceMap.put("[face_66]", R.drawable.face_66);
		mFaceMap.put("[face_67]", R.drawable.face_67);
		mFaceMap.put("[face_68]", R.drawable.face_68);
		mFaceMap.put("[face_69]", R.drawable.face_69);
		mFaceMap.put("[face_70]", R.drawable.face_70);
		mFaceMap.put("[face_71]", R.drawable.face_71);
		mFaceMap.put("[face_72]", R.drawable.face_72);
		mFaceMap.put("[face_73]", R.drawable.face_73);
		mFaceMap.put("[face_74]", R.drawable.face_74);
		mFaceMap.put("[face_75]", R.drawable.face_75);
	}

	/**
	 * Gives -1 for any token not in the table, including null, because containsKey is then false.
	 * Checking first avoids unboxing a null Integer from get.
	 */
	public int getFaceId(String faceResName) {
		if (mFaceMap.containsKey(faceResName)) {
			return mFaceMap.get(faceResName);
		} else {
			return -1;
		}
	}

	/**
	 * Text outside matched tokens is left unchanged, and unknown tokens stay plain text. Example:
	 * in "hi[face_3]" the match has start 2 and end 10, so those eight characters are drawn as the
	 * face_3 image.
	 */
	public SpannableString convertNormalStringToSpannableString(Context context, String message,int dpSize) {
		SpannableString value = SpannableString.valueOf(message);
		Matcher localMatcher = EMOTION_URL.matcher(value);

		while (localMatcher.find()) {
			String faceName = localMatcher.group(0);
			int start = localMatcher.start();
			int end = localMatcher.end();
			int id = getInstance().getFaceId(faceName);
			if (-1 == id) {
				continue;
			}
			// Bounds are set before the span is built, since the drawable has no size to draw with
			// until then. Width and height both use the converted dpSize.
			Drawable drawable = context.getResources().getDrawable(id);
			int dpSize2Px = FendedexApp.dipToPx(dpSize);
			drawable.setBounds(0, 0, dpSize2Px, dpSize2Px);// 这里设置图片的大小

			ImageSpan span = new ImageSpan(drawable);
			// setSpan only attaches markup without changing the characters, so the matcher's later
			// offsets on the same text stay valid.
			value.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return value;
	}
}
