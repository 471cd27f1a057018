/*
 * Pages through a list of image URIs with one zoomable PhotoDraweeView per page, keeping each
 * created view in a SparseArray keyed by position so the rotate methods can reach a page by its
 * index.
 */
package cn.fendedex.assistant.activity.product.account.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.library.PhotoDraweeView;

import java.util.List;

public class ImagePageAdapter extends PagerAdapter {

	private Context context;
	private List<String> urlList;
	private SparseArray<PhotoDraweeView> photoViews = new SparseArray<>();

	public ImagePageAdapter(Context context, List<String> urlList) {
		this.context = context;
		this.urlList = urlList;
	}

    /**
     * 左转
     * @param degress
     */
    public void turnLeft(int position, int degress){
        // Passes the angle to setRotationTo on the view made for that position; a position that
        // has no view yet is ignored.
        if(photoViews.get(position)!=null){
            photoViews.get(position).setRotationTo(degress);
        }
    }

    /**
     * 右转
     * @param degress
     */
    public void turnRight(int position, int degress){
        // Same call as turnLeft; the direction comes only from the degree value the caller passes.
        if(photoViews.get(position)!= null){
            photoViews.get(position).setRotationTo(degress);
        }
    }

    @Override
	public int getCount() {
		return urlList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself, so an identity check matches a page to its
        // key.
        return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		PhotoDraweeView imageView = new PhotoDraweeView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// An entry equal to the literal OficalScreener shows a bundled drawable instead of loading
		// a URI.
		if("OficalScreener".equals(urlList.get(position))) {
			imageView.setImageResource(R.drawable.ofical_screener_tip);
		} else {
			imageView.setImageUri(urlList.get(position), null);
		}
		container.addView(imageView);
		photoViews.put(position, imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

}
