/*
 * Opens modal pickers that write the user's choice into a text field. single shows a WheelView
 * over the values and, on confirm, puts the current item into the given TextView. multi shows a
 * checkbox list backed by CoinMultiAdapter, pre-checks values already chosen, and on confirm
 * writes the picked values joined by commas into the EditText. Both show a toast and open nothing
 * when the value list is null or empty, and both dialogs can only be closed through their cancel
 * or confirm buttons.
 */
package cn.fendedex.assistant.activity.publish.equip;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.publish.coin.adapter.CoinMultiAdapter;
import cn.fendedex.assistant.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 属性
 */
public class AttrEditSelectDialog {

    public static void single(final Activity activity, final TextView edit, List<String> list, String title) {
        if (list == null || list.size() == 0) {
            FendedexApp.toast("没有可选值");
            return;
        }

        // With setCancelable(false), back and outside taps do nothing, so the cancel button is the
        // only way out without choosing.
        final Dialog mDialog = new Dialog(activity, R.style.MyAlertDialog);
        View myView = LayoutInflater.from(activity).inflate(R.layout.dialog_goods_publish_seller_on_time, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(myView);
        mDialog.show();

        ((TextView) myView.findViewById(R.id.title)).setText(title);
        ImageButton cancelButton = myView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        final WheelView wheelView = myView.findViewById(R.id.time_pv);
        wheelView.setOffset(1);
        // The wheel is filled with the same list checked above, so it is never empty here.
        wheelView.setItems(list);

        TextView positiveText = myView.findViewById(R.id.positiveText);

        positiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Whatever item the wheel rests on is taken; confirming without scrolling writes
                // the item it starts on.
                String sValue = wheelView.getSeletedItem();
                edit.setText(sValue);
                mDialog.dismiss();
            }
        });
    }


    /**
     * 多选
     *
     * @param activity
     * @param editText
     * @param list
     * @param selectedValue
     */
    public static void multi(Activity activity, final EditText editText, List<String> list, String[] selectedValue) {
        if (list == null || list.size() == 0) {
            FendedexApp.toast("没有可选值");
            return;
        }
        // A new dialog and adapter are built on every call, so no selection carries over between
        // calls except through selectedValue.
        final Dialog mDialog = new Dialog(activity, R.style.MyAlertDialog);
        View myView = LayoutInflater.from(activity).inflate(R.layout.dialog_coin_multy, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(myView);
        mDialog.show();
        TextView tv_title = myView.findViewById(R.id.title);
        tv_title.setText("多选");
        ImageButton cancelButton = myView.findViewById(R.id.cancel_button);
        ListView lv_groups = myView.findViewById(R.id.list);
        final CoinMultiAdapter adapter = new CoinMultiAdapter(activity, list);
        lv_groups.setAdapter(adapter);
        // The previous values are copied into a list and matched by text, so a value not in list
        // stays selected but shows no checked row.
        if (selectedValue != null && selectedValue.length != 0) {
            List<String> iList = new ArrayList<String>();
            for (int i = 0; i < selectedValue.length; i++) {
                iList.add(selectedValue[i]);
            }
            adapter.setSelectedStrList(iList);
        }
        // 确认
        TextView positiveText = myView.findViewById(R.id.positiveText);
        positiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the field is updated; the field is cleared so no
                // selections leaves it empty.
                mDialog.cancel();
                editText.setText("");
                List<String> sValue = adapter.getSelectedStrList();
                // Joins in tap order with commas only between items: picks "A", "B", "C" give
                // "A,B,C"; a single pick "A" gives "A".
                String imeis = "";
                for (int i = 0; i < sValue.size(); i++) {
                    String s = sValue.get(i);
                    imeis += s;
                    if (i != (sValue.size() - 1)) {
                        imeis += ",";
                    }
                }
                editText.setText(imeis);
            }
        });
        // 取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
    }
}
