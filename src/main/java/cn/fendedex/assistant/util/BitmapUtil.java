package cn.fendedex.assistant.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import cn.fendedex.assistant.common.GlobalVars;

/**
 * 图片工具，以及选图界面之间共用的已选图片路径
 */
public class BitmapUtil {

	// 确定要上传的图片路径
	public static List<String> pathList = new ArrayList<String>();
	// 相册中正在勾选的图片路径
	public static List<String> tempList = new ArrayList<String>();

	// 上传图片的最长边
	private static final int MAX_SIDE = 1280;

	/**
	 * 缩放为 w x h 的图片
	 */
	public static Drawable zoomDrawable(Drawable drawable, int w, int h) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap src = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(src);
		drawable.setBounds(0, 0, src.getWidth(), src.getHeight());
		drawable.draw(canvas);
		Bitmap zoomed = Bitmap.createScaledBitmap(src, w, h, true);
		return new BitmapDrawable(GlobalVars.context.getResources(), zoomed);
	}

	/**
	 * 按采样率解码，最长边不超过1280；解码失败返回null
	 */
	public static Bitmap getImageInSampleSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
