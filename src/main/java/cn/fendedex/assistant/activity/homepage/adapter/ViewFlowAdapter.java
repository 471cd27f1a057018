/*
 * Drives an image carousel from a list of banners. With more than one banner it reports
 * Integer.MAX_VALUE items and maps every position back with a modulo, so paging wraps around
 * without end. Each page is a SimpleDraweeView created in code, filled with the banner's image, or
 * with a default drawable when the URL is empty. A tap opens the banner's link: a banner named
 * "xianguo" goes through loadXianguoAdvWebPage, and any other banner goes through loadHuodongUrl,
 * tagged with bannerPosition.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ViewFlowAdapter extends BaseAdapter {

    /**
     * Must not be null, since getCount reads its size directly.
     */
    private List<BannerByTagModel> bannerDatas;
    private Context mContext;
    /**
     * Passed to loadHuodongUrl as the tag for non-xianguo banners.
     */
    private String bannerPosition;

    public ViewFlowAdapter(Context context,
                           List<BannerByTagModel> bannerDatas, String bannerPosition) {
        this.mContext = context;
        this.bannerDatas = bannerDatas;
        this.bannerPosition = bannerPosition;
    }

    public int getCount() {
        // For example, three banners report Integer.MAX_VALUE, and position 7 maps to banner 1. A
        // single banner reports 1, so it does not scroll endlessly.
        if (bannerDatas.size() > 1) {
            return Integer.MAX_VALUE;
        }
        return bannerDatas.size();
    }

    public Object getItem(int position) {
        // Returns the raw position, not a banner.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // No layout is inflated: the page view is a bare SimpleDraweeView that also serves as
            // the holder's image.
            convertView = new SimpleDraweeView(mContext);
            holder.imageView = (SimpleDraweeView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A new hierarchy is built on every bind. FIT_XY stretches the image to fill both
        // dimensions regardless of its aspect ratio.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(
                mContext.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        holder.imageView.setHierarchy(hierarchy);
        // getView is reached only when getCount is above zero, so the divisor is never zero. For
        // example, with two banners, position 5 gives index 1.
        int index = position % bannerDatas.size();
        if (bannerDatas.get(index).getImage_url() == null
                || bannerDatas.get(index).getImage_url().equals("")) {
            // 设置默认图片
            holder.imageView.setImageResource(R.drawable.banner_default_img);
        } else {
            Uri uri = Uri.parse(bannerDatas.get(index).getImage_url());
            holder.imageView.setImageURI(uri);
        }

        // The listener captures this bind's position and is replaced on the next bind of the same
        // view.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BannerByTagModel item = bannerDatas.get(position % bannerDatas.size());

                // The name must not be null here. The comparison is exact and case-sensitive.
                if (item.getName().equals("xianguo")) {
                    if (StringUtil.isNotEmpty(item.getLink())) {
                        UILoader.loadXianguoAdvWebPage((Activity) mContext, item.getLink(), "", true);
                    }
                } else {
                    // A banner with an empty link ignores taps.
                    if (StringUtil.isNotEmpty(item.getLink())) {
                        // mContext must be an Activity, or this cast fails when the banner is
                        // tapped.
                        UILoader.loadHuodongUrl((Activity) mContext, bannerPosition, item.getLink(), item.getName(), item.getShare_desc(), item.getShare_logo());
                    }
                }
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        SimpleDraweeView imageView;
    }
}
