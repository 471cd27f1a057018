/*
 * Shows recommended games in a horizontal RecyclerView inside a root view, and opens
 * GameListActivity when the content view is tapped. The constructor binds the views, and nothing
 * appears until updateView is called with a list.
 */
package cn.fendedex.assistant.activity.homepage.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.game.GameListActivity;
import cn.fendedex.assistant.activity.homepage.adapter.HomeRecyclerDajiawanAdapter;
import cn.fendedex.assistant.activity.product.detail.DividerItemDecoration;
import cn.fendedex.assistant.http.vo.model.other.RecommendGame;

import java.util.List;

public class ViewHolderRecommendGame {
    /**
     * Used as the Context for the layout manager, the divider and the adapter, and also to start
     * GameListActivity.
     */
    Activity activity;
    private HomeRecyclerDajiawanAdapter recyclerAdapter;
    private DividerItemDecoration divider;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    public ViewHolderRecommendGame(Activity activity, View root) {
        this.activity = activity;
        // Binding here fills recyclerview; updateView would throw on a null recyclerview if it ran
        // before this.
        ButterKnife.bind(this, root);
    }

    @OnClick(R.id.content)
    public void onClick_more() {
        Intent intent = new Intent(activity, GameListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * A new horizontal layout manager is set on every call. The divider is created only on the
     * first call, and each call sets an adapter holding the list it was given.
     */
    public void updateView(List<RecommendGame> homeLockUpRecommend) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        // addItemDecoration appends rather than replaces, so without this guard each updateView
        // call would add one more divider to the spacing.
        if (divider == null) {
            divider = new DividerItemDecoration(
                    activity, 0, FendedexApp.dipToPx(15), Color.WHITE);
            recyclerview.addItemDecoration(divider);
        }
        recyclerAdapter = new HomeRecyclerDajiawanAdapter(activity, homeLockUpRecommend);
        recyclerview.setAdapter(recyclerAdapter);
    }
}
