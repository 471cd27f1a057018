/*
 * Builds the sell home page as one pinned-section list: an optional block of the user's items on
 * sale, a bar of game initials, and rows of games four per row. initView binds the views, attaches
 * a GameSellAdapter over the shared dataList, and starts the initial-letter and my-sell-info
 * requests. The initial-letter response triggers the game request for "#", and the adapter's tag
 * callback triggers it for other letters. Every response writes into sellInfos, tagList or
 * gameList and then calls updateView, which rebuilds dataList from those three lists. refreshData
 * lets the host repeat the loads.
 */
package cn.fendedex.assistant.activity.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.MainActivity;
import cn.fendedex.assistant.activity.homepage.adapter.GameSellAdapter;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.entity.game.SupportPublishGame;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.game.GetAlphabetModel;
import cn.fendedex.assistant.http.vo.model.game.SupportPublishGameNewModel;
import cn.fendedex.assistant.http.vo.model.product.MyProductSellInfoModel;
import cn.fendedex.assistant.http.vo.param.game.GetAlphabetParam;
import cn.fendedex.assistant.http.vo.param.game.GetGameListParam;
import cn.fendedex.assistant.http.vo.param.product.MyProductSellInfoParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class HomePageSellFragment extends BaseFragment {
    /**
     * Stored in onAttach and passed to the adapter, the URL loaders and the publish dialog.
     */
    Activity activity;
    GameSellAdapter adapter;
    @BindView(R.id.listview)
    PinnedSectionListView listview;
    /**
     * Shared with the adapter; updateView clears and refills this same instance, so the adapter
     * never needs a new list.
     */
    List<ViewDataItem> dataList = new ArrayList<>();

    List<MyProductSellInfoModel.SellInfo> sellInfos = new ArrayList<>();    // 出售信息
    List<String> tagList = new ArrayList<>();
    List<SupportPublishGame> gameList = new ArrayList<>();
    /**
     * The letter of the latest game request; getGameList responses for any other letter are
     * dropped.
     */
    String currentTag = "#";
    /**
     * Guards only getAlphabet against overlapping requests; it is reset on both success and
     * exception.
     */
    boolean isLoading;
    private String POSITION;
    /**
     * Start time in milliseconds of the last sell-info request; the initial 0 lets the first call
     * through.
     */
    long lastUpdateDataTime = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage_sell, null);
        initView(view);
        return view;
    }

    public void initView(View view) {
        ButterKnife.bind(this, view);

        ImageButton btnBack = (ImageButton) view.findViewById(R.id.activity_back_btn);
        // Inside MainActivity the back button is hidden; in any other host it finishes that
        // activity.
        if (getActivity() instanceof MainActivity) {
            btnBack.setVisibility(View.GONE);
        } else {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }

        // 发布流程说明
        ImageButton btnAsk = (ImageButton) view.findViewById(R.id.image_ask);
        btnAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UILoader.loadPublishProcessUrl(activity);
            }
        });

        // 在线客服
        ImageButton btnKeFu = (ImageButton) view.findViewById(R.id.image_kefu);
        btnKeFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UILoader.loadKefuUrl(activity);
            }
        });

        // Set before the requests below, because every request parameter copies this value.
        POSITION = "publish";
        // The adapter must exist before initListener and before any response calls updateView.
        adapter = new GameSellAdapter(activity, dataList);
        listview.setAdapter(adapter);

        initListener();
        // The getAlphabet callback dismisses this indicator on success or failure.
        showLoading();
        getAlphabet();
        getMySellInfo();
    }

    private void initListener() {
        // A tag change in the adapter loads that letter's games, and a game click opens the
        // publish-type dialog.
        adapter.setListener(new GameSellAdapter.OnViewChangeListener() {
            @Override
            public void onChangeTag(String tag) {
                getGameList(tag);
            }

            @Override
            public void onGameClick(SupportPublishGame supportPublishGame) {
                toGameInfo(supportPublishGame);
            }
        });
    }

    private void updateView() {
        updateView(false);
    }

    /**
     * Item type 0 holds the sell infos, type 1 the tag bar, and type 2 one row of four games; the
     * flag is only passed on to the adapter.
     */
    private void updateView(boolean isMySellInfoRefresh) {
        dataList.clear();
        // Sell infos come first only when there are some, so the tag bar otherwise opens the list.
        if (sellInfos.size() > 0) {
            ViewDataItem dataItem1 = new ViewDataItem();
            dataItem1.setType(0);
            dataItem1.setData(sellInfos);
            dataList.add(dataItem1);
        }
        // The tag bar is always added, even when tagList is empty.
        ViewDataItem dataItem2 = new ViewDataItem();
        dataItem2.setType(1);
        dataItem2.setData(tagList);
        dataList.add(dataItem2);

        // 每行4个游戏，不足的位置补null
        if (gameList.size() > 0) {
            int size = gameList.size();
            // Example: 10 games give 10 % 4 = 2, so row = 10 / 4 + 1 = 3. Row 2 then holds indices
            // 8 and 9 followed by two nulls for 10 and 11.
            int row = (size % 4 == 0) ? (size / 4) : (size / 4 + 1);
            for (int r = 0; r < row; r++) {
                List<SupportPublishGame> gameDatas = new ArrayList<>();
                for (int c = 0; c < 4; c++) {
                    int index = r * 4 + c;
                    if (index < size) {
                        gameDatas.add(gameList.get(index));
                    } else {
                        gameDatas.add(null);
                    }
                }
                ViewDataItem dataItem = new ViewDataItem();
                dataItem.setType(2);
                dataItem.setData(gameDatas);
                dataList.add(dataItem);
            }
        }
        // The flag is true only for the rebuild after a sell-info response.
        adapter.notifyDataSetChanged(isMySellInfoRefresh);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sellInfos.size() > 0 && "#".equals(currentTag)) {

                }
            }
        }, 200);
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Without a view the list and adapter are not bound yet or no longer shown, so nothing is
        // loaded.
        if (getView() == null) {
            return;
        }
        if (tagList.size() <= 1) {       // 一开始应该是一个“#”，如果不存在或者刚好只有#，说明要重新获取一下
            getAlphabet();
        }
        getMySellInfo();
    }

    /**
     * 获取游戏首字母
     */
    private void getAlphabet() {
        if (isLoading) {
            return;
        }
        isLoading = true;

        GetAlphabetParam param = new GetAlphabetParam();
        param.position = POSITION;

        FendedexHttpService service = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int whichTask, Object result, Object... t) throws Exception {
                isLoading = false;
                destroyLoading();
                try {
                    // Cleared before the check, so a null or empty alphabet leaves the tag bar
                    // empty. That makes tagList.size() <= 1 in refreshData, which then asks again.
                    tagList.clear();
                    GetAlphabetModel model = (GetAlphabetModel) result;
                    if (model != null && model.alphabet != null && model.alphabet.size() > 0) {
                        tagList.add("#");
                        tagList.addAll(model.alphabet);
                        // "#" is placed first and loaded first; getGameList shows its own loading
                        // indicator.
                        getGameList("#"); // 获取首字母为#的游戏
                    }
                    updateView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(int whichTask, Exception e, Object... t) {
                isLoading = false;
                destroyLoading();
            }

            @Override
            public void onCancel(int whichTask, Object... t) {

            }
        });
        service.start("game.get_game_alphabet", param, GetAlphabetModel.class, 60 * 30);
    }

    /**
     * 获取游戏列表
     */
    private void getGameList(final String alphabet) {
        showLoading();

        // Set before sending, so a response still in flight for an earlier letter fails the check
        // in the callback.
        currentTag = alphabet;
        GetGameListParam param = new GetGameListParam();
        param.position = POSITION;
        param.alphabet = alphabet;

        FendedexHttpService service = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int whichTask, Object result, Object... t) throws Exception {
                destroyLoading();
                // Example: the user taps "A" and then "B". When A's response arrives, "A" is not
                // equal to currentTag "B", so it is ignored. The loading indicator was already
                // dismissed above.
                if (!alphabet.equals(currentTag)) {
                    return;
                }
                SupportPublishGameNewModel model = (SupportPublishGameNewModel) result;
                // A null or empty list keeps the games already in gameList.
                if (model != null && model.game_list != null && model.game_list.size() > 0) {
                    gameList.clear();
                    gameList.addAll(model.game_list);
                }
                updateView();
            }

            @Override
            public void onException(int whichTask, Exception e, Object... t) {
                destroyLoading();
                // Shows the error message, then rebuilds the list from the data already held.
                FendedexApp.toast(e.getMessage());
                updateView();
            }

            @Override
            public void onCancel(int whichTask, Object... t) {

            }
        });
        service.start("game.get_game_list", param, SupportPublishGameNewModel.class, 60 * 30);
    }

    /**
     * 获取我的出售信息
     */
    private void getMySellInfo() {
        // A uid of 0 or less sends no request.
        if (FendedexAppPrefs.getUid() <= 0)
            return;
        // The timestamp is taken before sending, so calls within 60 seconds return early. Example:
        // a call at t = 0 sends; refreshData at t = 30 s returns; a call at t = 61 s sends again.
        if ((System.currentTimeMillis() - lastUpdateDataTime) > 60 * 1000) {   // 可以每个一分钟更新
            lastUpdateDataTime = System.currentTimeMillis();
        } else {
            return;
        }

        MyProductSellInfoParam param = new MyProductSellInfoParam();
        param.setUid(FendedexAppPrefs.getUid());
        FendedexHttpService service = new FendedexHttpService(new OnTaskResultListener() {

            @Override
            public void onProcessData(int whichTask, Object result, Object... t) throws Exception {
                MyProductSellInfoModel model = (MyProductSellInfoModel) result;
                if (model != null && model.getSell_infos() != null) {
                    // Replaces the list object rather than copying into it; updateView reads the
                    // field, so it sees the new list.
                    sellInfos = model.getSell_infos();
                    updateView(true);
                }
            }

            @Override
            public void onException(int whichTask, Exception e, Object... t) {

            }

            @Override
            public void onCancel(int whichTask, Object... t) {

            }
        });
        service.start("product.get_my_product_at_sell_page", param,
                MyProductSellInfoModel.class);
    }

    /**
     * 游戏详情
     */
    private void toGameInfo(SupportPublishGame supportPublishGame) {
        // Publishing starts from the publish-type dialog that SellHelper shows for the tapped
        // game.
        SellHelper.showPublishTypeDialog(activity, supportPublishGame);
    }
}
