/*
 * Lists other games from the UserLikes entries of a game detail response as an icon plus a name in
 * a RecyclerView. Tapping an icon opens GameInfoActivity for that game and finishes the current
 * activity, so the new detail page replaces the old one instead of stacking on it.
 */
package cn.fendedex.assistant.activity.product.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.http.vo.model.product.GetGameDetailModel;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RecyclerViewLikesAdapter extends RecyclerView.Adapter<RecyclerViewLikesAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<GetGameDetailModel.UserLikes> datas;
    private Context context;

    public RecyclerViewLikesAdapter(Context context, List<GetGameDetailModel.UserLikes> datas) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_recyclerview_gameinfo_likes,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.img_game_icon = (SimpleDraweeView) view.findViewById(R.id.img_game_icon);
        viewHolder.txt_game_name = (TextView) view.findViewById(R.id.txt_game_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GetGameDetailModel.UserLikes likes = datas.get(position);

        // A missing or empty picture clears the icon, so a recycled holder does not show the
        // previous game's picture.
        if(likes.getGame_pic() != null &&  !likes.getGame_pic().equals(""))
        {
            Uri uri = Uri.parse(likes.getGame_pic());
            holder.img_game_icon.setImageURI(uri);
        }
        else
        {
            holder.img_game_icon.setImageURI((Uri) null);
        }
        holder.txt_game_name.setText(likes.getGame_name());
        // Only the icon is clickable; the name text gets no listener.
        holder.img_game_icon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // type is always 10 here; the id, name and picture url come from the tapped entry.
                bundle.putInt("type", 10);
                bundle.putString("gameId", likes.getGame_id());
                bundle.putString("gameName", likes.getGame_name());
                bundle.putString("game_image_url", likes.getGame_pic());
                Intent intent = new Intent(RecyclerViewLikesAdapter.this.context, GameInfoActivity.class);
                intent.putExtras(bundle);
                // context must be an Activity, since the line below casts it in order to finish it
                // after starting the new page.
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends  RecyclerView.ViewHolder {
        SimpleDraweeView img_game_icon;
        TextView txt_game_name;

        public ViewHolder(View view){
            super(view);
        }
    }
}
