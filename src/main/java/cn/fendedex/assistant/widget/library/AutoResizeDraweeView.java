package cn.fendedex.assistant.widget.library;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 宽度固定、高度按图片宽高比自动调整的 Fresco 图片控件
 */
public class AutoResizeDraweeView extends SimpleDraweeView {

	public AutoResizeDraweeView(Context context) {
		super(context);
	}

	public AutoResizeDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		setController(Fresco.newDraweeControllerBuilder()
				.setUri(url)
				.setOldController(getController())
				.setControllerListener(new BaseControllerListener<ImageInfo>() {
					@Override
					public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
						if (imageInfo != null && imageInfo.getHeight() > 0) {
							setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
						}
					}
				})
				.build());
	}
}
