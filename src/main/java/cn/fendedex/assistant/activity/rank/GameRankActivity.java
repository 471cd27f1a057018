/*
 * Shows the game rankings screen. On create it reads an optional rank id and tab position from the
 * intent, shows a loading indicator and requests the list of rank names. When the response
 * arrives, one GameRankFragment is built per rank, with that rank's id and title as arguments, and
 * the starting tab is chosen. Only after the fragment list is complete are the ViewPager, its
 * adapter and the tab strip wired up. A missing or empty response closes the screen.
 */
package cn.fendedex.assistant.activity.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.product.GameInfoPagerAdapter;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.rank.RankNamesModel;
import cn.fendedex.assistant.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class GameRankActivity extends BaseActivity {

    public ViewPager viewPager;

    private PagerSlidingTabStrip pagerSlidingTabStrip;

    /**
     * Filled once in the rank-names callback, then handed to the pager adapter in initView; its
     * order is the tab order.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

    private GameInfoPagerAdapter gameInfoPagerAdapter;

    /**
     * Stays 0 when neither the intent id nor the position matches, so the first tab is shown.
     */
    int defaultIndex = 0;

    int id;
    int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_rank);
        setTitle("游戏榜单");

        // Both default to -1 when the intent lacks them; a pos of -1 never equals a loop index.
        id = getIntent().getIntExtra("id", -1);
        pos = getIntent().getIntExtra("pos", -1);

        showLoading();
        getRankNames();
    }

    private void getRankNames(){
        FendedexHttpService fendedexHttpService = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int requestId, Object result, Object... args) throws Exception {
                // Loading is dismissed before the result is checked, so it also closes on the
                // empty path that finishes the activity.
                destroyLoading();
                RankNamesModel rankNamesModel = (RankNamesModel) result;
                // A null model, a null list or zero ranks all end the screen, since there would be
                // no tabs to show.
                if(rankNamesModel == null || rankNamesModel.ranks == null || rankNamesModel.ranks.size() <= 0){
                    FendedexApp.toast("没有获取到榜单信息");
                    GameRankActivity.this.finish();
                    return;
                }

                for (int i = 0; i < rankNamesModel.ranks.size(); i++){
                    RankNamesModel.Rank rank = rankNamesModel.ranks.get(i);

                    GameRankFragment gameRankFragment = new GameRankFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("id", rank.id);
                    mBundle.putString("title", rank.title);
                    gameRankFragment.setArguments(mBundle);
                    fragmentList.add(gameRankFragment);

                    // Later matches overwrite earlier ones: with id matching the rank at index 1
                    // and pos 3, index 1 is set first and then replaced by 3.
                    if(id == rank.id || i == pos)
                        defaultIndex = i;
                }

                initView();
            }

            @Override
            public void onException(int requestId, Exception e, Object... args) {
                // The activity stays open here with no pages set up, unlike the empty-result path.
                FendedexApp.toast(e.getMessage());
                destroyLoading();
            }

            @Override
            public void onCancel(int requestId, Object... args) {

            }
        });

        fendedexHttpService.start(1000, "game.get_rank_names", new BaseParam(), RankNamesModel.class);
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        gameInfoPagerAdapter = new GameInfoPagerAdapter(getSupportFragmentManager(), fragmentList);

        // Keeps every page alive so switching tabs does not rebuild them; with five ranks this is
        // 4.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        viewPager.setAdapter(gameInfoPagerAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);

        // Called after the tab strip is bound, so the strip reflects the chosen tab.
        viewPager.setCurrentItem(defaultIndex);
    }
}
