package cn.fendedex.assistant.activity.publish.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.product.QuerySdkAccountModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个游戏账号下有多个8868子账号时，让卖家选择要出售的子账号。点一行即选中并关闭。
 */
public class SelectSubAccountDialog extends Dialog {
    private List<QuerySdkAccountModel.SdkAccount> accounts;
    private OnSelectSubAccountListener listener;

    public SelectSubAccountDialog(Activity activity, List<QuerySdkAccountModel.SdkAccount> accounts) {
        super(activity, R.style.MyAlertDialog);
        this.accounts = accounts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_sub_account);
        List<String> names = new ArrayList<String>();
        for (QuerySdkAccountModel.SdkAccount account : accounts) {
            names.add(account.account_name);
        }
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.item_sub_type, R.id.tv_name, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onSelect(accounts.get(position));
                }
            }
        });
    }

    public void setOnSelectSubAccountListener(OnSelectSubAccountListener listener) {
        this.listener = listener;
    }

    public interface OnSelectSubAccountListener {
        void onSelect(QuerySdkAccountModel.SdkAccount account);
    }
}
