/*
 * Fills a grid with the user's published sell listings, each cell showing the game icon, game name
 * and a one-line summary. The summary starts with a label for status 4 or 7. It then adds the
 * account, coin and equipment counts that are above zero, and its last character is dropped before
 * display.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.product.MyProductSellInfoModel;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PublishedGameAdapter extends BaseAdapter {

    private List<MyProductSellInfoModel.SellInfo> list;
    /**
     * Used to inflate cells and to read the string resources that build the summary.
     */
    Context mContext;
    private LayoutInflater inflater;

    public PublishedGameAdapter(Context context, List<MyProductSellInfoModel.SellInfo> list) {
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // One cell per listing, so an empty list shows an empty grid.
        return list.size();
    }

    @Override
    public MyProductSellInfoModel.SellInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new cell is inflated on every call, and the passed-in view is not reused.
        View itemView = inflater.inflate(R.layout.games_grid_item_published, null);
        MyProductSellInfoModel.SellInfo item = getItem(position);
        SimpleDraweeView game_logo_view = itemView.findViewById( R.id.game_logo_view);
        TextView game_name_view = itemView.findViewById(R.id.game_name_view);
        TextView game_detail_view = itemView.findViewById( R.id.game_detail_view);
        // A null icon becomes an empty string so Uri.parse is never given null.
        game_logo_view.setImageURI(Uri.parse(item.game_icon != null ? item.game_icon : ""));
        game_name_view.setText(item.game_name);

        String game_status = "";
        // Only statuses 4 and 7 get a label; any other status starts the summary empty.
        switch (item.status){
            case 4://审核中
                game_status = mContext.getString(R.string.shenhezhong)+"：";
                break;
            case 7://出售中
                game_status = mContext.getString(R.string.chushouzhong)+"：";
                break;
        }

        // Each count above zero adds the number, a unit and a noun, then a trailing "，". For
        // example, status 7 with 2 accounts, 0 coins and 1 equipment gives label "：", "2", unit,
        // account, "，", "1", unit, equipment, "，"; then the final "，" is cut off.
        if (item.account_num > 0){
            game_status = game_status + item.account_num +mContext.getString(R.string.ge)+mContext.getString(R.string.account)+"，";
        }
        if (item.coin_num > 0){
            game_status = game_status + item.coin_num +mContext.getString(R.string.kuan)+mContext.getString(R.string.youxibi)+"，";
        }
        // The last character is always removed when the summary is non-empty. With a label but no
        // counts, that character is the "：" after the label. With neither a label nor counts, the
        // empty string is shown as is.
        if (item.equip_num > 0){
            game_status = game_status + item.equip_num +mContext.getString(R.string.kuan)+mContext.getString(R.string.zhuangbei)+"，";
        }

        // 去掉末尾的分隔符
        game_detail_view.setText(game_status.length() > 0 ? game_status.substring(0, game_status.length() - 1) : game_status);
        return itemView;
    }

}
