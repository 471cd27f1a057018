/*
 * Shows search suggestions, each made of the game name joined directly to a product type name,
 * with the typed key coloured inside the joined text. Tapping a row records a tracking event and
 * opens the product list for that game and product type through UILoader. The public key field is
 * read on every bind, so it must be set before the list is refreshed.
 */
package cn.fendedex.assistant.activity.game.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.game.AssociativeSearchResult;
import cn.fendedex.assistant.util.UILoader;

import java.util.List;

public class HomeSearchAssociativeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<AssociativeSearchResult> datas;
    /**
     * Defaults to empty. An empty key is found at index 0 and gives a zero-length span, so the
     * text shows plain.
     */
    public String key = "";

    public HomeSearchAssociativeAdapter(Context context, List<AssociativeSearchResult> datas) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.datas = datas;
    }

    @Override
    public int getCount() {
        // There is no null check, so the list passed to the constructor must not be null.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_associative_textview, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AssociativeSearchResult data = datas.get(position);

        // The two names are joined with no separator, so a key can match across the join. For
        // example, "Foo" plus "Gold" with key "oG" colours indexes 2 to 4 of "FooGold".
        String txt = data.getGame_name() + data.getProduct_type_name();
        int keyIndex = txt.indexOf(key);
        if (keyIndex > -1) {

            SpannableStringBuilder builder = new SpannableStringBuilder(txt);

            ColorStateList textCol = ColorStateList.valueOf(0xffff3333);
            builder.setSpan(
                    new TextAppearanceSpan(null, 0, 0, textCol, null),
                    keyIndex, keyIndex + key.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.txt_content.setText(builder);
        } else {
            holder.txt_content.setText(txt);
        }

        // The spacer is hidden only under the last row.
        if (position + 1 == datas.size())
            holder.view_space.setVisibility(View.GONE);
        else
            holder.view_space.setVisibility(View.VISIBLE);

        // The listener is replaced on every bind, so a recycled row opens the item it now shows.
        // The context must be an Activity for the cast.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FendedexApp.mtaTrack("home_search_lianxiangci_click");

                UILoader.loadProductList((Activity) context, data.getGame_id(), data.getGame_name(), "" + data.getProduct_type_id());
            }
        });

        return convertView;
    }

    public class ViewHolder {
        TextView txt_content;
        View view_space;

        public ViewHolder(View view) {
            this.txt_content = (TextView) view.findViewById(R.id.txt_content);
            this.view_space = view.findViewById(R.id.view_space);
        }
    }
}
