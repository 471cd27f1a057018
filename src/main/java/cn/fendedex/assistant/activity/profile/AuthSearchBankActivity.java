/*
 * Lets the user search bank branches within a city and hands the chosen one back to the caller.
 * The city code comes from the starting intent. Each press of the search button sends it with the
 * typed keyword and replaces the list shown. The adapter reads the same list object the activity
 * fills, so the activity changes the list and then notifies the adapter. Tapping a row returns its
 * bank number and name as the result and closes the screen.
 */
package cn.fendedex.assistant.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.auth.SearchBankModel;
import cn.fendedex.assistant.http.vo.param.auth.SearchBankParam;

import java.util.ArrayList;
import java.util.List;

public class AuthSearchBankActivity extends BaseActivity implements View.OnClickListener{

    private EditText edt_bank;

    private Button btn_search_bank;

    private ListView lst_bank;
    /**
     * Shared with BankAdapter by reference, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<SearchBankModel.SubBank> datas = new ArrayList<SearchBankModel.SubBank>();
    private BankAdapter adapter;

    /**
     * Read from the city_code extra; it is null if the caller supplied none, and it is then sent
     * as is.
     */
    private String cityCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_auth_search_bank);
        setTitle(getString(R.string.xuanzezhihang));

        edt_bank = (EditText)findViewById(R.id.edt_bank);
        btn_search_bank = (Button)findViewById(R.id.btn_search_bank);
        btn_search_bank.setOnClickListener(this);

        lst_bank = (ListView)findViewById(R.id.lst_bank);
        adapter = new BankAdapter(this, datas);
        lst_bank.setAdapter(adapter);

        cityCode = getIntent().getStringExtra("city_code");
    }

    @Override
    public void onClick(View v) {
        // Only the search button is registered with this listener, but the id is still checked.
        if(v.getId() == R.id.btn_search_bank) {
            showLoading();
            SearchBankParam param = new SearchBankParam();
            param.city_nodecode = cityCode;
            // The keyword is trimmed, so surrounding spaces do not affect the search; an empty
            // keyword is still sent.
            param.key = edt_bank.getText().toString().trim();
            new FendedexHttpService(new OnTaskResultListener() {
                @Override
                public void onProcessData(int id, Object data, Object... params) throws Exception {
                    destroyLoading();
                    SearchBankModel md = (SearchBankModel) data;
                    // Cleared before the result is checked, so a search with no matches also
                    // removes the previous results instead of leaving them on screen.
                    datas.clear();
                    if (md != null && md.list != null && md.list.size() > 0) {
                        datas.addAll(md.list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // The adapter is notified on this branch too, because the list was just
                        // emptied.
                        adapter.notifyDataSetChanged();
                        FendedexApp.toast(getString(R.string.zhaobudaofenhang));
                    }
                }

                @Override
                public void onException(int id, Exception exception, Object... params) {
                    destroyLoading();
                    FendedexApp.toast(exception.getMessage());
                }

                @Override
                public void onCancel(int id, Object... params) {
                    destroyLoading();
                }
            }).start(100, "authentication.get_bank", param, SearchBankModel.class);
        }
    }

    /**
     * An inner class, so row clicks can set the result on the enclosing activity and finish it.
     */
    public class BankAdapter extends BaseAdapter {

        private Context context;
        private List<SearchBankModel.SubBank> datas;
        private LayoutInflater inflater;

        public BankAdapter(Context context, List<SearchBankModel.SubBank> datas) {
            this.datas = datas;
            this.context = context;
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
            // The position doubles as the id, because rows have no stable ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView tv = null;
            // Rows are recycled: a new row stores its TextView as the tag, and a reused row gets
            // it back from there without another lookup.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_textview, null);
                tv = (TextView) convertView.findViewById(R.id.txt_content);

                convertView.setTag(tv);
            } else {
                tv = (TextView) convertView.getTag();
            }

            tv.setText(datas.get(position).bankname);
            // The listener is set again on every bind, so a recycled row returns the data for its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Intent intent = new Intent();
                     // The caller receives the branch under the keys code and name, together with
                     // RESULT_OK.
                     intent.putExtra("code", datas.get(position).bankno);
                     intent.putExtra("name", datas.get(position).bankname);
                     AuthSearchBankActivity.this.setResult(RESULT_OK, intent);
                     finish();
                 }
             });

            return convertView;
        }

    }
}
