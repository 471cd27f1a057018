/*
 * Binds a list of image URL strings to clickable thumbnails in a RecyclerView, using Fresco's
 * SimpleDraweeView. Tapping a thumbnail opens PhotoViewActivity with the tapped url, its position
 * and the whole url list, then plays a scale transition.
 */
package cn.fendedex.assistant.activity.product.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.PhotoViewActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewImgAdapter extends RecyclerView.Adapter<RecyclerViewImgAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<String> datas;
    private Context context;

    public RecyclerViewImgAdapter(Context context, List<String> datas) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recyclerview_item_img,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.img_game_info = (SimpleDraweeView) view.findViewById(R.id.img_game_info);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  final int position) {
        final String url = datas.get(position);
        // Null or empty urls clear both the image and the click listener, so a recycled holder
        // keeps nothing from its previous item.
        if(url!=null && !url.equals(""))
        {
            Uri uri = Uri.parse(url);
            holder.img_game_info.setImageURI(uri);
            holder.img_game_info.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    intent.putExtra("image_url", url);
                    intent.putExtra("isMore", true);
                    // The position captured when the holder was bound.
                    intent.putExtra("pos", position);
                    ArrayList<String> urls = new ArrayList<>();
                    // The cast requires the list given to the constructor to be an ArrayList;
                    // otherwise the tap throws ClassCastException.
                    urls = (ArrayList<String>) datas;
                    intent.putStringArrayListExtra("urls", urls);
                    // context must be an Activity, because it is cast to one for the transition
                    // below.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.a_scale_to_b_of_in_1,
                            R.anim.a_to_b_of_out_1);
                }
            });
        }
        else
        {
            holder.img_game_info.setImageURI((Uri) null);
            holder.img_game_info.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends  RecyclerView.ViewHolder {
        SimpleDraweeView img_game_info;

        public ViewHolder(View view){
            super(view);
        }
    }
}
