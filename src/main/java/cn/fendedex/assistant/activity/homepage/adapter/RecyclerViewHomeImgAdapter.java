/*
 * Shows a list of banner images in a RecyclerView. A banner with an image URL shows that image,
 * and clicking it opens the banner's link through UILoader.loadHuodongUrl with the tag given at
 * construction, along with its name and share fields. A banner without an image URL shows no image
 * and has no click action.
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

public class RecyclerViewHomeImgAdapter extends RecyclerView.Adapter<RecyclerViewHomeImgAdapter.ViewHolder> {
    /**
     * Must be an Activity, because the click handler casts it to Activity and the cast throws
     * otherwise.
     */
    private Context context;

    private LayoutInflater mInflater;
    private List<BannerByTagModel> datas;
    /**
     * Passed unchanged as the second argument of every loadHuodongUrl call this adapter makes.
     */
    private String tag;

    public RecyclerViewHomeImgAdapter(Context context, List<BannerByTagModel> list, String tag) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        datas = list;
        this.tag = tag;

    }

    @Override
    public RecyclerViewHomeImgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        View view = mInflater.inflate(R.layout.item_recycler_home_img, parent, false);

        viewHolder = new ViewHolder(view);
        // The view lookup happens here; the ViewHolder constructor leaves img_game_info unset.
        viewHolder.img_game_info = view.findViewById(R.id.img_game_info);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so the click listener can capture this position's banner.
        final BannerByTagModel banner = datas.get(position);
        String image_url = banner.getImage_url();
        // For a null or empty image URL, the image and the listener are cleared, so a recycled
        // holder does not keep the previous banner's image and click target.
        if (image_url != null && !image_url.equals("")) {
            Uri uri = Uri.parse(image_url);
            holder.img_game_info.setImageURI(uri);

            // A new listener per bind captures this banner and replaces any earlier one on a
            // recycled holder.
            holder.img_game_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A banner with an image but a null or empty link shows its image, and a click
                    // on it does nothing.
                    if(banner.getLink()!=null && !banner.getLink().equals("")){
                        UILoader.loadHuodongUrl((Activity) context,tag, banner.getLink(), banner.getName(), banner.getShare_desc(), banner.getShare_logo());
                    }
                }

            });

        } else {
            holder.img_game_info.setImageURI((Uri) null);
            holder.img_game_info.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        // One row per banner; the list must not be null.
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView img_game_info;

        public ViewHolder(View view) {
            super(view);

        }
    }
}
