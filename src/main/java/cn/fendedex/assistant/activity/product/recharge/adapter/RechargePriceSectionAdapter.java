/*
 * Shows the price-section options of the recharge screen as rows whose text color and arrow follow
 * each RechargePriceItem's selected flag. A selected position 0 shows a down arrow and a selected
 * position 1 an up arrow; later positions never show an arrow and only change text color.
 * Selection is held in the items themselves, so the caller changes isSelected and refreshes the
 * list to restyle the rows.
 */
package cn.fendedex.assistant.activity.product.recharge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import java.util.List;

public class RechargePriceSectionAdapter extends BaseAdapter {
    private Context context;
    private List<RechargePriceItem> priceSectionList;
    private LayoutInflater inflater;

    public RechargePriceSectionAdapter(Context context,List<RechargePriceItem> priceSectionList){
        this.context = context;
        this.priceSectionList = priceSectionList;
        this.inflater = LayoutInflater.from(this.context);
    }
    @Override
    public int getCount() {
        return priceSectionList.size();
    }

    @Override
    public Object getItem(int position) {
        return priceSectionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recharge_game_price_section_item,null);
        }
        // Views are looked up on every call rather than cached in a holder.
        TextView priceSectionView = (TextView)convertView. findViewById(R.id.price_section_view);
        ImageView priceArrowView = (ImageView) convertView.findViewById(R.id.dc_price_arrow_view);
        // Each branch sets both text color and arrow visibility, so a recycled row never keeps the
        // styling of the position it showed before.
        if(position == 0){
            if(priceSectionList.get(position).isSelected()){
                priceSectionView.setTextColor(Color.parseColor("#f14118")) ;
                priceArrowView.setVisibility(View.VISIBLE);
                priceArrowView.setImageResource(R.drawable.indicator_down_icon);
            }else{
                priceSectionView.setTextColor(Color.parseColor("#888888")) ;
                priceArrowView.setVisibility(View.GONE);
            }
        }else{
        if(position == 1){
            if(priceSectionList.get(position).isSelected()){
                priceSectionView.setTextColor(Color.parseColor("#f14118")) ;
                priceArrowView.setVisibility(View.VISIBLE);
                // Position 1 uses the up arrow where position 0 uses the down arrow.
                priceArrowView.setImageResource(R.drawable.indicator_up_icon);
            }else{
                priceSectionView.setTextColor(Color.parseColor("#888888")) ;
                priceArrowView.setVisibility(View.GONE);
            }
        }else{
            if(position == 1){
                if(priceSectionList.get(position).isSelected()){
                    priceSectionView.setTextColor(Color.parseColor("#f14118")) ;
                    priceArrowView.setVisibility(View.VISIBLE);
                    priceArrowView.setImageResource(R.drawable.indicator_down_icon);
                }else{
                    priceSectionView.setTextColor(Color.parseColor("#888888")) ;
                    priceArrowView.setVisibility(View.GONE);
                }
        }else {
            // 其余项隐藏箭头，只改文字颜色
            priceArrowView.setVisibility(View.GONE);
            // Selected and unselected colors are the same two used for the first positions.
            if(priceSectionList.get(position).isSelected()){
                priceSectionView.setTextColor(Color.parseColor("#f14118")) ;
            }else{
                priceSectionView.setTextColor(Color.parseColor("#888888")) ;
            }
        }
        }
        }
        // The label is set after the styling, for every position.
        priceSectionView.setText(priceSectionList.get(position).getName());
        return convertView;
    }
}
