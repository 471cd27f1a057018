/*
 * Binds a list of banner models to a RecyclerView in which each item is a single image. A tap on
 * an image whose banner has a non-empty link opens that link through UILoader.loadHuodongUrl,
 * passing the adapter's tag along with the banner's name and share fields. The item layout is
 * either the default yuyue item or a caller-supplied layout, chosen when the adapter is
 * constructed. The context must be an Activity, because the click handler casts it to one.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.util.UILoader;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 预约项目
 */
public class RecyclerViewHomeYuYueAdapter extends RecyclerView.Adapter<RecyclerViewHomeYuYueAdapter.ViewHolder> {

    private List<BannerByTagModel> datas;
    private Context context;
    private LayoutInflater mInflater;
    private String tag;

    /**
     * Zero, the default, selects the built-in item layout; only a value above zero overrides it.
     */
    private int layoutResId = 0;

    public RecyclerViewHomeYuYueAdapter(Context context, List<BannerByTagModel> datas, String tag) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.datas = datas;

        this.tag = tag;
    }

    /**
     * A custom layout must contain a SimpleDraweeView with id img_game_info, since
     * onCreateViewHolder looks the image up by that id in whichever layout it inflates.
     */
    public RecyclerViewHomeYuYueAdapter(Context context, List<BannerByTagModel> datas, String tag, int layoutResId) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.datas = datas;

        this.tag = tag;
        this.layoutResId = layoutResId;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Zero and negative values both fall through to the default layout.
        if (layoutResId > 0) {
            view = mInflater.inflate(layoutResId, parent,
                    false);
        } else {
            view = mInflater.inflate(R.layout.item_recyclerview_yuyue, parent,
                    false);
        }

        ViewHolder viewHolder = new ViewHolder(view);
        // The image view is looked up once per holder and cached on it, so binding a recycled
        // holder does no view search.
        viewHolder.img_game_info = (SimpleDraweeView) view.findViewById(R.id.img_game_info);
        return viewHolder;
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BannerByTagModel data = datas.get(position);
        // A final copy is needed so the anonymous click listener below can capture this banner.
        final BannerByTagModel banner = data;

        String image_url = banner.getImage_url();
        // For a null or empty image URL, the bind clears the image and the click listener and
        // stops here.
        if (image_url == null || image_url.equals("")) {
            holder.img_game_info.setImageURI((Uri) null);
            holder.img_game_info.setOnClickListener(null);
            return;
        }
        Uri uri = Uri.parse(image_url);
        holder.img_game_info.setImageURI(uri);

        // Each bind installs a new listener, replacing the one left by the holder's previous
        // position.
        holder.img_game_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A banner with a null or empty link shows its image, but a tap on it does
                // nothing.
                if (banner.getLink() == null || banner.getLink().equals("")) {
                    return;
                }
                // The cast throws ClassCastException on tap if the adapter was built with a
                // non-Activity context.
                UILoader.loadHuodongUrl((Activity) RecyclerViewHomeYuYueAdapter.this.context, tag,
                        banner.getLink(), banner.getName(), banner.getShare_desc(), banner.getShare_logo());
            }
        });
    }

    /**
     * 获取数据的数量
     */
    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly with no null check.
        return datas.size();
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView img_game_info;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
