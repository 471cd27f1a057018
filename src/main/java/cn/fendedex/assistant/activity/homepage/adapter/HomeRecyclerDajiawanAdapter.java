/*
 * Binds a list of RecommendGame entries to rows of item_home_recyler_dajiadouzaiwan in a
 * RecyclerView. Child views are looked up once per holder in onCreateViewHolder and only filled in
 * onBindViewHolder. Clicking a row opens GameInfoActivity with the game's id, name and picture URL
 * as extras, and records a tracking event through FendedexApp.mtaTrack.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.http.vo.model.other.RecommendGame;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HomeRecyclerDajiawanAdapter extends RecyclerView.Adapter<HomeRecyclerDajiawanAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<RecommendGame> datas;
    private Context context;

    public HomeRecyclerDajiawanAdapter(Context context, List<RecommendGame> datas) {

        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = mInflater.inflate(R.layout.item_home_recyler_dajiadouzaiwan, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        // The child views are looked up here, once per created holder, so binding never repeats
        // findViewById.
        viewHolder.layout_root = (RelativeLayout) view.findViewById(R.id.layout_root);
        viewHolder.img_game = (SimpleDraweeView) view.findViewById(R.id.img_game);
        viewHolder.txt_name = (TextView) view.findViewById(R.id.txt_name);
        viewHolder.img_jian = (ImageView) view.findViewById(R.id.img_jian);
        viewHolder.txt_desc = (TextView) view.findViewById(R.id.txt_desc);
        viewHolder.txt_desc_news = (TextView) view.findViewById(R.id.txt_desc_news);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // The list must hold an entry at every index below getItemCount, which is the list's size.
        final RecommendGame game = datas.get(i);

        String gamd_pic = game.getGame_pic();
        // A null or empty picture URL is never parsed, and the image view is cleared instead.
        if(gamd_pic != null && !gamd_pic.equals("")) {
            Uri uri = Uri.parse(gamd_pic);
            viewHolder.img_game.setImageURI(uri);
        } else {
            // Clearing matters because holders are recycled. Without it, a row with no picture
            // would keep the previous game's image.
            viewHolder.img_game.setImageURI((Uri) null);
        }
        // A new listener is set on every bind and captures this row's game, so a recycled row
        // opens the game it currently shows.
        viewHolder.layout_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GameInfoActivity.class);
                intent.putExtra("gameId",game.getGame_id());
                intent.putExtra("gameName",game.getGame_name());
                intent.putExtra("game_image_url",game.getGame_pic());
                context.startActivity(intent);

                // A tracking call keyed "home_djdzw" that passes the game name, made after the
                // activity is started.
                FendedexApp.mtaTrack("home_djdzw",game.getGame_name());
            }
        });
        viewHolder.txt_name.setText(game.getGame_name());
        viewHolder.txt_desc.setText(game.getGame_desc());
        viewHolder.txt_desc_news.setText(game.getProduct_desc());
        // Visibility is set in both branches so a recycled row never keeps img_jian from an
        // earlier game.
        if(game.is_recommend()){
            viewHolder.img_jian.setVisibility(View.VISIBLE);
        }else{
            viewHolder.img_jian.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {

        // datas must be non-null. The adapter reads the same list it was given, so changes to it
        // show once the caller notifies the adapter.
        return datas.size();
    }

    /**
     * Only holds fields, since all lookups happen in onCreateViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout_root;
        SimpleDraweeView img_game;
        TextView txt_name;
        ImageView img_jian;
        TextView txt_desc;
        TextView txt_desc_news;

        public ViewHolder(View itemView){
            super(itemView);
        }


    }
}
