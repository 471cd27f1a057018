/*
 * Binds voucher history records to list rows. Each row shows the amount with a currency prefix,
 * the name, the end time and a status badge for codes 2, 3 and 5. It also shows up to four icons
 * of the games the voucher applies to, or the txt_anygame label when it lists none. Row views are
 * recycled through ViewHolder, so getView resets every icon and badge before filling them in.
 * Tapping a row starts MyVoucherHistoryDetailActivity with the record under the intent extra
 * "data".
 */
package cn.fendedex.assistant.activity.daijinquan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.myvoucher.MyVoucherHistoryModel;
import cn.fendedex.assistant.http.vo.model.myvoucher.MyVoucherWeijihuoListModel;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyVoucherHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's list itself, not a copy: MyVoucherHistoryListActivity clears it and
     * appends to it, then calls notifyDataSetChanged so the rows are rebuilt from it.
     */
    private List<MyVoucherHistoryModel.HistoryVoucher> datas;
    private LayoutInflater inflater;

    public MyVoucherHistoryAdapter(Context context, List<MyVoucherHistoryModel.HistoryVoucher> list) {
        this.context = context;
        this.datas = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so the same id can belong to a different record after
        // the list is reloaded.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the list has no recycled view to offer; the holder is stored
        // as the view's tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_voucher_history, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyVoucherHistoryModel.HistoryVoucher data = datas.get(position);
        String voucherAmout = StringUtil.getDoubleWithoutPointZero(data.getAmount());
        String voucherPreFix = "￥";
        String amountStr = voucherPreFix + voucherAmout;
        SpannableStringBuilder sp = new SpannableStringBuilder(amountStr);
        // The span covers only the digits after the one-character prefix. For a formatted amount
        // of "50" the text is "￥50" and the span runs from index 1 to 3, so the digits are drawn
        // at 20 dp while the prefix keeps the TextView's own size.
        TextAppearanceSpan textSpan = new TextAppearanceSpan(null, Typeface.NORMAL,
                FendedexApp.dipToPx(20), null, null);
        sp.setSpan(textSpan, 1, voucherAmout.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        holder.txt_balance.setText(sp);
        holder.txt_name.setText(data.getName());
        holder.txt_time.setText(context.getString(R.string.youxiaoqizhi_m, data.getEnd_time()));
        // A recycled row keeps the icons and label of the record it showed before, so all of them
        // are hidden first and only the ones this record needs are shown again.
        holder.img_first_icon.setVisibility(View.GONE);
        holder.img_second_icon.setVisibility(View.GONE);
        holder.img_third_icon.setVisibility(View.GONE);
        holder.img_forth_icon.setVisibility(View.GONE);
        holder.txt_anygame.setVisibility(View.GONE);
        // A non-empty suit_game list gets the djq_weijihuo_lanse background and game icons; a null
        // or empty list gets the djq_weijihuo_huangse background and the txt_anygame label
        // instead.
        if (data.getSuit_game() != null && data.getSuit_game().size() > 0) {
            holder.txt_balance.setBackgroundResource(R.drawable.djq_weijihuo_lanse);
            int index = 0;
            // index counts the slots filled so far, and the break at the fourth slot ends the
            // loop. With six games, slots one to three show games 1 to 3 and slot four shows
            // more_icon; with exactly four games, slot four shows the fourth game's picture.
            for (final MyVoucherWeijihuoListModel.VoucherSupportGame suitGame : data.getSuit_game()) {
                if (index == 0) {
                    // A null or empty picture URL sets a null URI, so the recycled view does not
                    // keep the previous row's picture.
                    if (suitGame.getGame_pic() != null && !suitGame.getGame_pic().equals("")) {
                        holder.img_first_icon.setImageURI(Uri.parse(suitGame.getGame_pic()));
                    } else {
                        holder.img_first_icon.setImageURI((Uri) null);
                    }
                    holder.img_first_icon.setVisibility(View.VISIBLE);
                } else if (index == 1) {
                    if (suitGame.getGame_pic() != null && !suitGame.getGame_pic().equals("")) {
                        holder.img_second_icon.setImageURI(Uri.parse(suitGame.getGame_pic()));
                    } else {
                        holder.img_second_icon.setImageURI((Uri) null);
                    }
                    holder.img_second_icon.setVisibility(View.VISIBLE);
                } else if (index == 2) {
                    if (suitGame.getGame_pic() != null && !suitGame.getGame_pic().equals("")) {
                        holder.img_third_icon.setImageURI(Uri.parse(suitGame.getGame_pic()));
                    } else {
                        holder.img_third_icon.setImageURI((Uri) null);
                    }
                    holder.img_third_icon.setVisibility(View.VISIBLE);
                } else if (index == 3) {
                    // fourth slot shows a "more" icon when there are more games than slots
                    if (data.getSuit_game().size() > 4) {
                        holder.img_forth_icon.setImageResource(R.drawable.more_icon);
                    } else {
                        if (suitGame.getGame_pic() != null && !suitGame.getGame_pic().equals("")) {
                            holder.img_forth_icon.setImageURI(Uri.parse(suitGame.getGame_pic()));
                        } else {
                            holder.img_forth_icon.setImageURI((Uri) null);
                        }
                    }
                    holder.img_forth_icon.setVisibility(View.VISIBLE);
                    break;
                }
                index++;
            }
        } else {
            holder.txt_anygame.setVisibility(View.VISIBLE);
            holder.txt_balance.setBackgroundResource(R.drawable.djq_weijihuo_huangse);
        }

        //券状态 2：已激活 3：已售出 5：已过期
        switch (data.getCoupon_status()) {
            case 2:
                holder.img_voucher_type.setVisibility(View.VISIBLE);
                holder.img_voucher_type.setImageResource(R.drawable.voucher_yijihuo);
                break;
            case 3:
                holder.img_voucher_type.setVisibility(View.VISIBLE);
                holder.img_voucher_type.setImageResource(R.drawable.voucher_yishouchu);
                break;
            case 5:
                holder.img_voucher_type.setVisibility(View.VISIBLE);
                holder.img_voucher_type.setImageResource(R.drawable.voucheryiguoqi);
                break;
            default:
                // Other codes hide the badge, so a recycled row does not carry over the badge of
                // its previous record.
                holder.img_voucher_type.setVisibility(View.GONE);
                break;
        }

        // A new listener is set on every bind and replaces the one from the view's previous
        // record, so a tap opens the record shown now. The detail activity reads it back with
        // getSerializable under the same key "data".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyVoucherHistoryDetailActivity.class);
                intent.putExtra("data", data);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated; getView reads its
     * fields directly.
     */
    public class ViewHolder {
        TextView txt_balance;
        TextView txt_name;
        TextView txt_time;
        SimpleDraweeView img_first_icon;
        SimpleDraweeView img_second_icon;
        SimpleDraweeView img_third_icon;
        SimpleDraweeView img_forth_icon;
        TextView txt_anygame;
        ImageView img_voucher_type;

        public ViewHolder(View convertView) {
            txt_balance = (TextView) convertView.findViewById(R.id.txt_balance);
            txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            img_first_icon = (SimpleDraweeView) convertView.findViewById(R.id.img_first_icon);
            img_second_icon = (SimpleDraweeView) convertView.findViewById(R.id.img_second_icon);
            img_third_icon = (SimpleDraweeView) convertView.findViewById(R.id.img_third_icon);
            img_forth_icon = (SimpleDraweeView) convertView.findViewById(R.id.img_forth_icon);
            txt_anygame = (TextView) convertView.findViewById(R.id.txt_anygame);
            img_voucher_type = (ImageView) convertView.findViewById(R.id.img_voucher_type);
        }
    }
}
