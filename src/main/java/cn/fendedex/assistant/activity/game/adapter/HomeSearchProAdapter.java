/*
 * Renders home search results as one list of four row kinds taken from MyGameDataItem types: game
 * rows, a more-games row, a header before products, and product rows. getView hands each position
 * to the builder for its kind. Game and product rows keep their child views in holders stored as
 * view tags, while the header and more rows are plain inflated layouts. Taps open product lists,
 * product details or the game info screen. The more row hands control back to the owner through
 * IOnMoreGame.refreshView.
 */
package cn.fendedex.assistant.activity.game.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.entity.game.Game;
import cn.fendedex.assistant.http.vo.model.game.HomeSearchProResult;
import cn.fendedex.assistant.http.vo.model.game.ProTypeModel;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.widget.TabFlowLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HomeSearchProAdapter extends BaseAdapter {

    /**
     * Values must run from 0 to getViewTypeCount() - 1, which is why the count is 4.
     */
    public final static int VIEW_TYPE_GAME = 0;
    public final static int VIEW_TYPE_MORE_GAME = 1;
    public final static int VIEW_TYPE_PRO_HEAD = 2;
    public final static int VIEW_TYPE_PRO = 3;

    private Context context;
    private LayoutInflater inflater;
    private List<MyGameDataItem> datalist;
    /**
     * Called when the more-games row is tapped, so it must be non-null whenever that row can
     * appear.
     */
    private IOnMoreGame listener;

    public HomeSearchProAdapter(Context context, List<MyGameDataItem> datalist, IOnMoreGame listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.datalist = datalist;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Unlike getItem, this has no null guard, so the list must not be null.
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list, or for a position at or past the end, instead of
        // throwing.
        if (datalist != null && datalist.size() > 0) {
            if (position < datalist.size()) {
                return datalist.get(position).getData();
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return datalist.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each builder casts the payload to its own class, so an item's type must match what it
        // holds. An unknown type returns null.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case VIEW_TYPE_GAME:
                return getGameView(position, convertView, parent);
            case VIEW_TYPE_MORE_GAME:
                return getMoreGameView(position, convertView, parent);
            case VIEW_TYPE_PRO_HEAD:
                return getProHeadView(position, convertView, parent);
            case VIEW_TYPE_PRO:
                return getProView(position, convertView, parent);
        }
        return null;
    }

    private View getProView(int position, View convertView, ViewGroup parent) {
        ProViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_search_pro, null);
            holder = new ProViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProViewHolder) convertView.getTag();
        }

        final HomeSearchProResult result = (HomeSearchProResult) datalist.get(position).getData();
        holder.txt_title.setText(result.getProduct_title());

        // The price is formatted by StringUtil.getDoubleWithoutPointZero and prefixed with the
        // full-width yuan sign.
        holder.txt_price.setText("￥" + StringUtil.getDoubleWithoutPointZero(result.getProduct_price()));

        // The listener is set on every bind, so a recycled row opens the product it now shows. The
        // type id is turned into a string, and the context must be an Activity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UILoader.loadProductDetail((Activity) context, result.getProduct_type_id() + "", result.getProduct_id());
            }
        });

        return convertView;
    }

    public class ProViewHolder {
        TextView txt_title;
        TextView txt_price;

        public ProViewHolder(View v) {
            this.txt_title = (TextView) v.findViewById(R.id.txt_title);
            this.txt_price = (TextView) v.findViewById(R.id.txt_price);
        }
    }

    /**
     * The header needs no data, so a recycled view is returned as it is.
     */
    private View getProHeadView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_search_pro_head, null);
        }

        return convertView;
    }

    private View getMoreGameView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_search_more_game, null);
        }

        // Tapping leaves the reload to the owner through IOnMoreGame.refreshView.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.refreshView();
            }
        });

        return convertView;
    }

    /**
     * Implemented by the owner of the list. refreshView is its only method and is called with no
     * arguments from the more row.
     */
    public interface IOnMoreGame {
        public void refreshView();
    }

    public class GameViewHolder {
        SimpleDraweeView img_game_icon;
        TextView txt_game_name;
        TabFlowLayout layout_pro_type;
        View view_space;

        public GameViewHolder(View v) {
            img_game_icon = (SimpleDraweeView) v.findViewById(R.id.img_game_icon);
            txt_game_name = (TextView) v.findViewById(R.id.txt_game_name);
            layout_pro_type = (TabFlowLayout) v.findViewById(R.id.layout_pro_type);
            view_space = v.findViewById(R.id.view_space);
        }
    }

    private View getGameView(int position, View convertView, ViewGroup parent) {
        GameViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_search_game, null);
            holder = new GameViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GameViewHolder) convertView.getTag();
        }

        final Game game = (Game) datalist.get(position).getData();

        // A null or empty URL clears the image, so a recycled row does not keep an old icon.
        if (game.getGame_pic_url() != null && !game.getGame_pic_url().equals("")) {
            holder.img_game_icon.setImageURI(Uri.parse(game.getGame_pic_url()));
        } else {
            holder.img_game_icon.setImageURI((Uri) null);
        }
        holder.txt_game_name.setText(game.getGame_name());

        if (game.getProduct_type_list() != null && game.getProduct_type_list().size() > 0) {
            holder.layout_pro_type.setVisibility(View.VISIBLE);
            // A recycled row still holds the buttons of the game it showed before, so they are
            // cleared before one button per product type is added.
            holder.layout_pro_type.removeAllViews();
            for (final ProTypeModel type : game.getProduct_type_list()) {
                View v = inflater.inflate(R.layout.button_pro_type, null);
                Button btn = (Button) v.findViewById(R.id.btn_pro_type);
                btn.setText(type.getProduct_type_name());
                // Each button captures its own ProTypeModel through the loop variable and opens
                // the product list for that game and type.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UILoader.loadProductList((Activity) context, game.getGame_id(), game.getGame_name(), type.getProduct_type_id() + "");
                    }
                });
                holder.layout_pro_type.addView(v);
            }

        } else {
            // Hidden when the game has no product types. Any old buttons stay inside unseen and
            // are cleared the next time types are shown.
            holder.layout_pro_type.setVisibility(View.GONE);
        }

        // A tap elsewhere on the row opens GameInfoActivity with the game's id and name under the
        // extras "gameId" and "gameName".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GameInfoActivity.class);
                intent.putExtra("gameId", game.getGame_id());
                intent.putExtra("gameName", game.getGame_name());
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
