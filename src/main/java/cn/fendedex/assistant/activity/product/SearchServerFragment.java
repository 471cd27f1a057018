/*
 * Lets the user search a game's servers by keyword, keeping the last five distinct keywords as a
 * history saved as JSON in FendedexAppPrefs. Focus changes on the keyword box switch between the
 * history list and the result list. Enter, the send action or a history tap calls doSearch, and
 * the reply reaches onProcessData, which refills serverSearchList and gives the keyword to
 * ServerSearchAdatper for highlighting. Callers supply the game, channel and subtype ids through
 * setIds and receive the tapped server through OnServerSearchItemSelectedListener.
 */
package cn.fendedex.assistant.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.game.adapter.ServerSearchHistoryAdatper;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.area.GameServerChild;
import cn.fendedex.assistant.http.vo.model.area.GameServerChildListModel;
import cn.fendedex.assistant.http.vo.param.area.GameServerSearchParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchServerFragment extends BaseFragment implements View.OnClickListener, OnTaskResultListener {


    private Activity activity;
    /**
     * Task id that routes search replies in onProcessData; it is the only id this fragment starts.
     */
    private final int SEARCH_SERVER_ACTION = 0;
    private ListView serverSearchListView;
    private ListView historyListView;
    private EditText keywordEdit;
    private ImageButton clearBtn;
    private Button cancelBtn;
    private InputMethodManager inputMethodManager;
    private ServerSearchHistoryAdatper gameSearchHistoryAdatper;
    private ServerSearchAdatper serverSearchAdatper;

    private FendedexHttpService fendedexHttpService;
    private Gson gson;
    /**
     * Keyword history, newest first and at most five entries, written back to preferences on each
     * change in addToHistoryList.
     */
    private LinkedList<String> serverHistoryList;
    /**
     * The same instance is given to ServerSearchAdatper, whose constructor keeps the reference, so
     * clearing and refilling it here changes what that adapter shows.
     */
    private List<GameServerChild> serverSearchList;
    private String gameId, channelId, productSubTypeId;

    /**
     * Must be called before a search runs; doSearch sends these values as they are, including null
     * if they were never set.
     */
    public void setIds(String gameId, String channelId, String productSubTypeId) {
        this.gameId = gameId;
        this.channelId = channelId;
        this.productSubTypeId = productSubTypeId;
    }

    private OnServerSearchItemSelectedListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for onCreateView, the click handlers and the adapters; in the fragment lifecycle
        // onAttach runs before onCreateView, so it is set by then.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_server, null);
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        fendedexHttpService = new FendedexHttpService(this);
        gson = new GsonBuilder().create();

        // Gson returns null for a null or empty string, so savedHistory is null-checked before
        // copying.
        serverHistoryList = new LinkedList<String>();
        String jsonString = FendedexAppPrefs.getServerSearchHistory();
        LinkedList<String> savedHistory = gson.fromJson(jsonString, new TypeToken<LinkedList<String>>() {
        }.getType());
        if (savedHistory != null) {
            serverHistoryList.addAll(savedHistory);
        }

        historyListView = (ListView) view.findViewById(R.id.history_listview);
        gameSearchHistoryAdatper = new ServerSearchHistoryAdatper(activity, serverHistoryList);
        historyListView.setAdapter(gameSearchHistoryAdatper);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped history entry is copied into the box first, so doSearch sends it as
                // the key; an empty entry only produces a toast.
                keywordEdit.setText(serverHistoryList.get(position));
                if (TextUtils.isEmpty(keywordEdit.getText().toString())) {
                    FendedexApp.toast(R.string.please_select_area);
                } else {
                    doSearch();
                }

            }
        });

        serverSearchList = new ArrayList<GameServerChild>();
        serverSearchListView = (ListView) view.findViewById(R.id.search_listview);
        serverSearchAdatper = new ServerSearchAdatper(activity, serverSearchList);
        serverSearchListView.setAdapter(serverSearchAdatper);
        serverSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional; with none set, tapping a result does nothing.
                if (listener != null) {
                    listener.onServerSearchItemSelected(serverSearchList.get(position).getServer_id(),
                            serverSearchList.get(position).getServer_name());
                }


            }
        });


        clearBtn = (ImageButton) view.findViewById(R.id.clear_button);
        clearBtn.setOnClickListener(this);
        cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        keywordEdit = (EditText) view.findViewById(R.id.search_keyword_edit);
        keywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On any focus change, gained or lost, an empty box shows the history list, while
                // a non-empty box shows the results and records its text in the history.
                if (TextUtils.isEmpty(keywordEdit.getText().toString())) {
                    historyListView.setVisibility(View.VISIBLE);
                    serverSearchListView.setVisibility(View.GONE);
                } else {
                    historyListView.setVisibility(View.GONE);
                    serverSearchListView.setVisibility(View.VISIBLE);
                    addToHistoryList(keywordEdit.getText().toString());
                }

                // The cancel button is shown only on gaining focus; losing focus leaves it as it
                // was, and only the cancel handler hides it.
                if (hasFocus) {
                    cancelBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        keywordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible exactly while the box holds text.
                if (TextUtils.isEmpty(keywordEdit.getText().toString())) {
                    clearBtn.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME send action or an Enter key event starts a search; both paths
                // return true, so the event is consumed even when the box is empty and only a
                // toast appears.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (TextUtils.isEmpty(keywordEdit.getText().toString())) {
                        FendedexApp.toast(R.string.please_select_area);
                        return true;
                    } else {
                        doSearch();
                        return true;
                    }
                }
                return false;
            }
        });
        return view;
    }

    private void doSearch() {
        // The loading indicator is cleared in onProcessData and onException.
        showLoading();
        GameServerSearchParam param = new GameServerSearchParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setMobile(FendedexAppPrefs.getUserMobile());
        param.setQq(FendedexAppPrefs.getUserQQ());
        param.setGame_id(gameId);
        param.setChannel_id(channelId);
        param.setProduct_subtype_id(productSubTypeId);
        // The box text is sent as the key exactly as typed, without trimming.
        param.setKey(keywordEdit.getText().toString());
        // Tagged with SEARCH_SERVER_ACTION so the reply lands in the matching case of
        // onProcessData, parsed into GameServerChildListModel.
        fendedexHttpService.start(SEARCH_SERVER_ACTION, "game.partition_search", param, GameServerChildListModel.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_button:
                // Emptying the text also hides the clear button through the text watcher.
                keywordEdit.setText("");
                break;
            case R.id.cancel_btn:
                // The order matters: clearing focus fires the focus listener, which makes the
                // history list visible for an empty box, so both lists are hidden afterwards to
                // end with neither shown.
                keywordEdit.setText("");
                keywordEdit.clearFocus();
                cancelBtn.setVisibility(View.GONE);
                historyListView.setVisibility(View.GONE);
                serverSearchListView.setVisibility(View.GONE);
                // The keyboard is hidden only when the window is not set to keep it hidden and
                // some view still holds focus, because the window token is taken from that view.
                if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (activity.getCurrentFocus() != null)
                        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
        }
    }

    @Override
    public void onProcessData(int taskId, Object object, Object... param) throws Exception {
        switch (taskId) {
            case SEARCH_SERVER_ACTION:
                destroyLoading();
                GameServerChildListModel model = (GameServerChildListModel) object;
                // A null model leaves the current results as they were.
                if (model != null) {
                    List<GameServerChild> serverList = model.getServer_list();
                    if (serverList != null && serverList.size() > 0) {
                        // If the box had focus, clearing it runs the focus listener, which shows
                        // the result list and adds the keyword to the history; the next call then
                        // moves that same entry to the front, so it still appears only once.
                        keywordEdit.clearFocus();
                        addToHistoryList(keywordEdit.getText().toString());
                        serverSearchList.clear();
                        serverSearchList.addAll(serverList);
                        // The keyword goes to the adapter so each result row can tint its first
                        // match.
                        serverSearchAdatper.setKeyword(keywordEdit.getText().toString());
                        serverSearchAdatper.notifyDataSetChanged();

                    } else {
                        // With no matches, the toast is shown and the previous results and
                        // highlight are cleared, so old rows do not linger.
                        FendedexApp.toast(R.string.meiyouzhaodaoqufu);

                        serverSearchList.clear();
                        serverSearchAdatper.setKeyword("");
                        serverSearchAdatper.notifyDataSetChanged();
                    }
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onCancel(int taskId, Object... param) {

    }

    @Override
    public void onException(int taskId, Exception error, Object... param) {
        destroyLoading();
        FendedexApp.toast(error.getMessage());
    }

    /**
     * Shows server names from the shared result list and tints the first occurrence of the current
     * keyword; the delete icon of the reused row layout is hidden.
     */
    public class ServerSearchAdatper extends BaseAdapter {
        private List<GameServerChild> gameNameList;

        private LayoutInflater inflater;
        private Context context;
        private String keyword;

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public ServerSearchAdatper(Context context, List<GameServerChild> gameNameList) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.gameNameList = gameNameList;
        }

        @Override
        public int getCount() {
            return gameNameList.size();
        }

        @Override
        public Object getItem(int position) {
            return gameNameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup viewGroup) {
            // A new row is inflated on every call; the view passed in is not reused.
            contentView = inflater.inflate(R.layout.game_search_history_list_item, null);
            TextView titleTxt = (TextView) contentView.findViewById(R.id.text_view);

            ImageView deleteView = (ImageView) contentView.findViewById(R.id.delete_view);
            deleteView.setVisibility(View.GONE);

            String name = gameNameList.get(position).getServer_name();

            // Highlight colour, given as an ARGB literal.
            ColorStateList colorStateList = ColorStateList.valueOf(0xFFFE641E);

            // highlight the matched keyword inside the server name
            if (!TextUtils.isEmpty(keyword)) {
                // start holds the keyword length, used as the span's width; for example, name Zone
                // 12 with keyword 12 gives indexOf 5, so the span covers characters 5 up to 7.
                int start = keyword.length();
                SpannableStringBuilder style = new SpannableStringBuilder(name);
                TextAppearanceSpan span = null;

                // Only the first match is tinted because indexOf returns the earliest position; a
                // name without the keyword is still set as plain text below.
                if (name.contains(keyword)) {
                    span = new TextAppearanceSpan(null, 0, 0, colorStateList, null);
                    style.setSpan(span, name.indexOf(keyword), name.indexOf(keyword) + start,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                titleTxt.setText(style);
            }

            return contentView;
        }

    }

    /**
     * Implemented by the host to receive the id and name of the tapped result.
     */
    public interface OnServerSearchItemSelectedListener {
        public void onServerSearchItemSelected(String serverId, String serverName);
    }

    /**
     * Called from the focus listener and after a search that found servers; an empty keyword is
     * ignored.
     */
    public void addToHistoryList(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // A keyword already in the history is removed first so it moves to the front instead
            // of appearing twice; for example, b in [a, b, c] becomes [b, a, c].
            if (serverHistoryList.contains(keyword)) {
                for (int i = 0; i < serverHistoryList.size(); i++) {
                    if (serverHistoryList.get(i).equals(keyword)) {
                        serverHistoryList.remove(i);
                        break;
                    }
                }
            }
            // keep at most 5 entries, newest first
            for (int i = serverHistoryList.size(); i >= 5; i--) {
                // Trims the list to four before the new entry is added: with five entries, i
                // starts at 5 and removes index 4, the loop stops at 4, and the insert brings the
                // size back to five.
                serverHistoryList.remove(i - 1);
            }

            serverHistoryList.add(0, keyword);
            // The whole list is saved as JSON on each change, and onCreateView reads it back the
            // next time the view is created.
            FendedexAppPrefs.setServerSearchHistory(gson.toJson(serverHistoryList));
            gameSearchHistoryAdatper.notifyDataSetChanged();
        }
    }

    /**
     * Each call replaces the previous listener; passing null turns off the selection callbacks.
     */
    public void setOnServerSearchItemSelectedListener(OnServerSearchItemSelectedListener listener) {
        this.listener = listener;
    }
}
