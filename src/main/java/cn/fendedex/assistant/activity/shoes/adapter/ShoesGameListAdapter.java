/*
 * Shows a list of ShoesGame entries, one inflated item_shoes_game row each, with the game picture,
 * the name and, when above zero, a product count. A new row gets a ViewHolder that binds its views
 * once through ButterKnife and is kept as the row's tag. Every getView call, whether or not the
 * row is recycled, refreshes that holder from the item at the given position.
 */
package cn.fendedex.assistant.activity.shoes.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.vo.model.game.ShoesGame;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ShoesGameListAdapter extends BaseAdapter {

    BaseActivity activity;
    List<ShoesGame> data;


    public ShoesGameListAdapter(BaseActivity activity, List<ShoesGame> data) {
        this.activity = activity;
        this.data = data;
    }


    @Override
    public int getCount() {
        // A null list yields zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public ShoesGame getItem(int position) {
        return data.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_shoes_game, null);
            // The holder binds its views once here; later calls fetch it from the tag instead of
            // searching the view tree again.
            convertView.setTag(new ViewHolder(convertView));
        }
        ((ViewHolder) convertView.getTag()).updateView(getItem(position));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.sdv_game_pic)
        SimpleDraweeView sdv_game_pic;
        @BindView(R.id.tv_game_name)
        TextView tv_game_name;
        @BindView(R.id.tv_game_pro_count)
        TextView tv_game_pro_count;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        void updateView(ShoesGame shoesGame) {
            sdv_game_pic.setImageURI(shoesGame.game_pic);
            tv_game_name.setText(shoesGame.game_name);
            // INVISIBLE rather than GONE keeps the label's space, so rows with and without a count
            // keep the same layout; a count of 3 shows 3件商品.
            if (shoesGame.product_count > 0) {
                tv_game_pro_count.setText(shoesGame.product_count + "件商品");
                tv_game_pro_count.setVisibility(View.VISIBLE);
            } else {
                tv_game_pro_count.setVisibility(View.INVISIBLE);
            }
        }
    }
}
