// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: an image to share, by url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {
	public UMImage(Context context, String imageUrl) {
		super(imageUrl);
	}
}
