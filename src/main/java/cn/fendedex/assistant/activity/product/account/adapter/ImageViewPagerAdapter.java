/*
 * Feeds a ViewPager of images shown in SimpleDraweeViews, optionally as an endless carousel;
 * tapping a page opens PhotoViewActivity with the full URL list, the tapped index and, when set, a
 * screener list. When looping, the pager sees a huge virtual count and getPosition folds each
 * virtual position back onto urlList.
 */
package cn.fendedex.assistant.activity.product.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.PhotoViewActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter {

    private List<String> urlList;
    private List<ImageView> photoViews = new ArrayList<>();
    private Context context;
    private SimpleDraweeView imageView;
    private LayoutInflater inflater;
    private List<String> screenerList;
    private int size;
    /**
     * 判断是否循环
     */
    private boolean isInfiniteLoop;

    public ImageViewPagerAdapter(Context context, List<String> urlList) {
        this.urlList = urlList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets the user keep swiping in practice; the pager only picks up a
        // change in this count after notifyDataSetChanged.
        return isInfiniteLoop ? Integer.MAX_VALUE : urlList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * 得到图片实际位置
     * @param position
     * @return
     */
    private int getPosition(int position) {
        // For example with three URLs, virtual position 7 maps to 7 % 3 = 1, the second image.
        return isInfiniteLoop ? position % urlList.size() : position;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * 设置是否循环
     *
     * @param isInfiniteLoop
     */
    public ImageViewPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }
    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        View contentView = inflater.inflate(R.layout.image_view_viewpager_item, null);
        // The field always holds the view of the most recently instantiated page, which need not
        // be the page on screen.
        imageView = (SimpleDraweeView)contentView.findViewById(R.id.image_view);
        // realPosition is computed once and captured by the click listener, so the intent gets an
        // index valid for urlList rather than a virtual one.
        final int realPosition = getPosition(position);
        imageView.setImageURI(Uri.parse(urlList.get(realPosition)));

        view.addView(contentView);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhotoViewActivity.class);
                intent.putExtra("image_url", urlList.get(realPosition));
                intent.putExtra("isMore", true);
                // The screener list is read at click time, so setScreenerList can be called any
                // time before the tap; it is copied into a new ArrayList because
                // putStringArrayListExtra takes that type.
                if(screenerList != null) {
                    intent.putExtra("isOficalScreener", true);
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(screenerList);
                    intent.putStringArrayListExtra("screenerList", list);
                }
                intent.putExtra("pos", realPosition);
                ArrayList<String> list = new ArrayList<>();
                list.addAll(urlList);
                intent.putStringArrayListExtra("urls", list);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.a_scale_to_b_of_in_1, R.anim.a_to_b_of_out_1);
            }
        });
        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup group, int position, Object obj) {
       group.removeView((View)obj);
    }
    public void setScreenerList(List<String> list) {
        this.screenerList = list;
    }
}
