/*
 * Lets the user type a keyword or pick a past one, then returns it to the calling screen. onCreate
 * binds the views through ButterKnife after setContentView, shows the keyboard and fills the
 * history tabs from stored preferences. Every search path (button, keyboard search action or
 * history tab) ends in onClick_search. That method saves non-empty keys, sets RESULT_OK with the
 * key under "searchKey" and finishes.
 */
package cn.fendedex.assistant.activity.product.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.widget.TabFlowLayout;

import java.util.List;

public class AccountSearchActivity extends BaseActivity {

    @BindView(R.id.search_keyword_edit)
    EditText searchKeywordEdit;
    @BindView(R.id.clear_button)
    ImageButton clearButton;
    @BindView(R.id.search_button)
    Button searchButton;
    @BindView(R.id.game_history_layout)
    LinearLayout gameHistoryLayout;
    @BindView(R.id.his_tab_title)
    TextView hisTabTitle;
    @BindView(R.id.his_tab_layout)
    TabFlowLayout hisTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with requestFocus below, this asks for the soft keyboard to be shown as soon as
        // the window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_account_search);
        // Must follow setContentView, because the binding looks the views up in the window's decor
        // view.
        ButterKnife.bind(this);
        searchKeywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onClick_search();
                }
                // Returns false, so the editor action is not reported as consumed, even after a
                // search.
                return false;
            }
        });

        searchKeywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button is visible only while the field has focus.
                if(hasFocus){
                    clearButton.setVisibility(View.VISIBLE);
                }else{
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        searchKeywordEdit.requestFocus();
        updateSearchHistory();
    }

    @OnClick(R.id.out_space_view)
    public void onClick_outView(){
        gameHistoryLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.activity_back_btn)
    public void onClick_back(){
        finish();
    }

    /**
     * Clearing the text brings the history panel back after onClick_outView has hidden it.
     */
    @OnClick(R.id.clear_button)
    public void click_mobile_et(){
        searchKeywordEdit.setText("");
        gameHistoryLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.search_button)
    public void onClick_search(){
        // An empty key is still returned to the caller, but it is not saved to history.
        String key = searchKeywordEdit.getText().toString().trim();
        if(StringUtil.isNotEmpty(key)) {
            FendedexAppPrefs.addAccountSearchHistory(key);
        }
        Intent i = new Intent();
        i.putExtra("searchKey",key );
        setResult(Activity.RESULT_OK, i);
        finish();
    }
    private void updateSearchHistory() {
        hisTabLayout.removeAllViews();

        List<String> hisList = FendedexAppPrefs.getAccountSearchHistory();
        // With no history, the title is hidden and the panel's visibility is left as the layout
        // sets it.
        if (hisList != null && hisList.size() > 0) {
            gameHistoryLayout.setVisibility(View.VISIBLE);
            for (String item : hisList) {
                addHisTab(item);
            }
            hisTabTitle.setVisibility(View.VISIBLE);
        }else{
            hisTabTitle.setVisibility(View.GONE);
        }
    }

    public void addHisTab(final String item) {
        TextView tv = new TextView(this);

        tv.setText(item);
        tv.setTextColor(Color.BLACK);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setBackgroundResource(R.drawable.tab_bg);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchKeywordEdit.setText(item);
                onClick_search();
            }
        });
        hisTabLayout.addView(tv);
    }
}
