/*
 * Pager adapter showing one PhotoDraweeView per URL: each page inflates goods_info_images_view,
 * loads its URL into image_view and is added to the container; the inflated view is the page key,
 * so destroyItem removes it and isViewFromObject compares by identity.
 */
package cn.fendedex.assistant.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.library.PhotoDraweeView;

import java.util.List;

public class PhotoViewAdapter extends PagerAdapter {
	
	private List<String> urlList;
	private LayoutInflater inflater;
	
	public PhotoViewAdapter(Context context, List<String> urlList) {
		this.urlList = urlList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// urlList must be non-null; an empty list yields no pages.
		return urlList.size();
	}
	
	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// Inflated with no parent and attached by hand below, so layout params from the XML root
		// are not applied.
		View imageLayout = inflater.inflate(R.layout.goods_info_images_view, null);
		PhotoDraweeView imageView = (PhotoDraweeView) imageLayout.findViewById(R.id.image_view);
		imageView.setImageUri(urlList.get(position), null);
		view.addView(imageLayout);
		return imageLayout;
	}
	
	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
