/*
 * Lists the URLs passed in the urls string-list extra through ScreenerAdapter, and closes when the
 * back button is tapped.
 */
package cn.fendedex.assistant.activity.product;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.product.account.adapter.ScreenerAdapter;

import java.util.ArrayList;

public class ScreenerActivity extends BaseActivity {
    private ArrayList<String> urls;
    private ListView listView;
    private ScreenerAdapter screenerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screener);
        setTitle("客服截图");
        // getStringArrayListExtra returns null when the extra is absent, and that value goes to
        // the adapter as it is.
        urls = getIntent().getStringArrayListExtra("urls");
        screenerAdapter = new ScreenerAdapter(urls, this);
        listView = (ListView)findViewById(R.id.list_screener);
        listView.setAdapter(screenerAdapter);

        findViewById(R.id.activity_back_btn).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
