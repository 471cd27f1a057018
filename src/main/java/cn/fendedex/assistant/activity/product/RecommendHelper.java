/*
 * Fetches recommended products for one game and, when any come back, appends a block of product
 * rows to a container the caller supplies; an empty result hides that container. Both initView
 * overloads lead into the six-argument one, which builds the request, starts it on a new
 * FendedexHttpService and handles the reply in an anonymous listener. Cancellation and errors are
 * ignored, so the container stays as it was.
 */
package cn.fendedex.assistant.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.game.GameListActivity;
import cn.fendedex.assistant.activity.homepage.usercenter.ViewHolderRecommendPro;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.other.RecommendModel;
import cn.fendedex.assistant.http.vo.param.other.RecommendParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import java.util.ArrayList;
import java.util.List;

public class RecommendHelper {

    /**
     * Same as the full overload with showMore set to false, so the more link is hidden.
     */
    public static void initView(Activity activity, ViewGroup parentView, String gameId, String productTypeId, String productSubTypeId) {
        initView(activity, parentView, gameId, productTypeId, productSubTypeId, false);
    }

    /**
     * Each call issues its own request and, on success, adds a new block to parentView without
     * removing earlier ones, so two calls on the same container show two blocks.
     */
    public static void initView(Activity activity, ViewGroup parentView, String gameId, String productTypeId, String productSubTypeId
        , boolean showMore) {

        RecommendParam param = new RecommendParam();
        param.uid = FendedexAppPrefs.getUid();


        List<String> gameList = new ArrayList<>();
        // The request always carries a one-element game id list built from gameId.
        gameList.add(gameId);

        param.game_ids = gameList;

        // The request's product_type_id field is filled from productSubTypeId.
        param.product_type_id = productSubTypeId;

        // product_quantity is sent as 20 and type as 2.
        param.product_quantity = 20;
        param.type = 2;

        FendedexHttpService service = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onCancel(int taskId, Object... p) {

            }

            @Override
            public void onProcessData(int taskId, Object data, Object... p) throws Exception {
                RecommendModel model = (RecommendModel) data;

                // A null model, a null list and an empty list all hide the container instead of
                // adding anything.
                if (model == null || model.recommend_products == null || model.recommend_products.size() <= 0) {
                    parentView.setVisibility(View.GONE);
                } else {
                    //加载数据

                    View content = LayoutInflater.from(activity).inflate(R.layout.layout_recommend_pros, null);
                    LinearLayout linear = (LinearLayout) content.findViewById(R.id.content);
                    TextView more = (TextView) content.findViewById(R.id.more);
                    // When showMore is true, the more link opens GameListActivity with no extras;
                    // otherwise the link is hidden.
                    if (showMore) {
                        more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, GameListActivity.class);
                                activity.startActivity(intent);
                            }
                        });
                    }else {
                        more.setVisibility(View.GONE);
                    }

                    // Each product gets a freshly inflated row filled by ViewHolderRecommendPro,
                    // which also receives showMore, and the rows are stacked in the order of the
                    // reply.
                    for (int i = 0; i < model.recommend_products.size(); i++) {
                        View item_pro_view = LayoutInflater.from(activity).inflate(R.layout.item_ucenter_recommend_pro, null);
                        ViewHolderRecommendPro viewHolderRecommendPro = new ViewHolderRecommendPro(activity, item_pro_view);
                        viewHolderRecommendPro.updateView(model.recommend_products.get(i), showMore);

                        linear.addView(item_pro_view);
                    }

                    parentView.addView(content);
                }
            }

            @Override
            public void onException(int taskId, Exception error, Object... p) {

            }
        });
        // The reply to other.recommend is parsed into RecommendModel and delivered to the listener
        // above.
        service.start("other.recommend", param, RecommendModel.class, 30 * 60);

    }
}
