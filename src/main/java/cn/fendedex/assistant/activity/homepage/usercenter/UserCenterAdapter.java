/*
 * Supplies the user-center list from a list of ViewDataItem entries, each of which carries a type
 * constant and a data object. getView switches on the item's type to a builder for that row. Most
 * builders inflate a layout on first use and store a holder in the view's tag. When a row is
 * reused, the builder takes the holder back from the tag and binds the item's data to it. The
 * unread message count comes from preferences at construction and can be replaced through
 * setMsgCount; only the head row uses it. The two title rows and the "more" row have no holder and
 * are set up once, when they are inflated.
 */
package cn.fendedex.assistant.activity.homepage.usercenter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.game.GameListActivity;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.other.RecommendPro;
import cn.fendedex.assistant.http.vo.model.other.TextLinkByTagModel;
import cn.fendedex.assistant.http.vo.model.user.UserInfoModel;
import cn.fendedex.assistant.http.vo.model.usercenter.GetMyServiceCountModel;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import java.util.List;

public class UserCenterAdapter extends BaseAdapter {
    BaseActivity activity;
    /**
     * May be null, in which case getCount reports zero rows and getItem is never reached through
     * the list.
     */
    List<ViewDataItem> dataList;

    /**
     * These values must match what ViewDataItem.getType returns for each row. They run from 0 to
     * 11, and any other value makes getView return null.
     */
    static public final int VIEW_TYPE_HEAD = 0;
    static public final int VIEW_TYPE_ORDER = 1;
    static public final int VIEW_TYPE_MONEY = 2;
    static public final int VIEW_TYPE_AD = 3;
    static public final int VIEW_TYPE_BANNER = 4;
    static public final int VIEW_TYPE_SERVICE_TITLE = 5;
    static public final int VIEW_TYPE_SERVICE = 6;
    static public final int VIEW_TYPE_RECOMMEND_GAME = 7;
    static public final int VIEW_TYPE_RECOMMEND_PRO_TITLE = 8;
    static public final int VIEW_TYPE_RECOMMEND_PRO = 9;
    static public final int VIEW_TYPE_RECOMMEND_MORE = 10;
    static public final int VIEW_TYPE_SERVICE_USER = 11;
	
	/**
	 * Starts from the stored unread count. It is read only when the head row is bound, so a new
	 * value shows on that row's next getView.
	 */
	int msgCount;

    public UserCenterAdapter(BaseActivity activity, List<ViewDataItem> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        msgCount = FendedexAppPrefs.getUserUnreadMsgCount();
    }
	
	/**
	 * Only stores the value. The head row updates on its next rebind, not immediately.
	 */
	public void setMsgCount(int msgCount){
		this.msgCount = msgCount;
	}
	

    @Override
    public int getCount() {
        if(dataList == null) {
            return 0;
        }
        else {
            return dataList.size();
        }
    }

    @Override
    public ViewDataItem getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so row ids do not tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount(){
        // BaseAdapter requires every getItemViewType result to lie in [0, getViewTypeCount). A
        // count of 99 covers the twelve constants (0–11) with room to spare.
        return 99;
    }

    @Override
    public int getItemViewType(int position){
        // The type comes from the data item. The list only hands back a recycled convertView of
        // the same type, which is what lets each builder cast getTag to its own holder class.
        return getItem(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = this.getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_HEAD:
                return getViewHead(position, convertView, parent);
            case VIEW_TYPE_ORDER:
                return getViewOrder(position, convertView, parent);
            case VIEW_TYPE_MONEY:
                return getViewMoney(position, convertView, parent);
            case VIEW_TYPE_AD:
                return getViewAd(position, convertView, parent);
            case VIEW_TYPE_BANNER:
                return getViewBanner(position, convertView, parent);
            case VIEW_TYPE_SERVICE_TITLE:
                return getViewServiceTitle(position, convertView, parent);
            case VIEW_TYPE_SERVICE:
                return getViewService(position, convertView, parent);
            case VIEW_TYPE_RECOMMEND_GAME:
                return getViewRecommendGame(position, convertView, parent);
            case VIEW_TYPE_RECOMMEND_PRO_TITLE:
                return getViewRecommendProTitle(position, convertView, parent);
            case VIEW_TYPE_RECOMMEND_PRO:
                return getViewRecommendPro(position, convertView, parent);
            case VIEW_TYPE_RECOMMEND_MORE:
                return getViewRecommendMore(position, convertView, parent);
            case VIEW_TYPE_SERVICE_USER:
                return getViewServiceUser(position, convertView, parent);
        }

        return null;
    }

    private View getViewHead(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolderHead holder;
        if (view == null) {
            // Inflated with no parent, so the row is not attached here; the list attaches the
            // returned view itself.
            view = LayoutInflater.from(activity).inflate(R.layout.item_ucenter_head, null);
            holder = new ViewHolderHead(activity, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolderHead) view.getTag();
        }
        // A null data object is valid here: ViewHolderHead treats it as the logged-out state.
        UserInfoModel userInfoModel = (UserInfoModel) getItem(position).getData();
        holder.updateView(userInfoModel, msgCount);
        return view;
    }

    private View getViewOrder(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolderOrder holder;

        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_ucenter_order, null);
            holder = new ViewHolderOrder(activity, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolderOrder) view.getTag();
        }
        // The order row's data must be a CountModel, otherwise the cast throws ClassCastException.
        CountModel countModel = (CountModel) getItem(position).getData();
        holder.updateView(countModel);

        return view;
    }

    private View getViewMoney(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolderMoney holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_ucenter_money, null);
            holder = new ViewHolderMoney(activity, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolderMoney) view.getTag();
        }
        UserInfoModel userInfoModel = (UserInfoModel) getItem(position).getData();
        holder.updateView(userInfoModel);

        return view;
    }

    private View getViewAd(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolderAd holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_ucenter_ad, null);
            holder = new ViewHolderAd(activity, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolderAd) view.getTag();
        }
        // Unchecked cast: the list elements are not verified until the holder reads them.
        List<TextLinkByTagModel.TextLink> data = (List<TextLinkByTagModel.TextLink>) getItem(position).getData();
        holder.updateView(data);

        return view;
    }

    private View getViewBanner(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolderBanner holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_ucenter_banner, null);
            holder = new ViewHolderBanner(activity, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolderBanner) view.getTag();
        }
        BannerByTagModel model = (BannerByTagModel) getItem(position).getData();
        holder.updateView(model);
        return view;
    }

    private View getViewServiceTitle(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The title text is set only on inflation. A recycled view keeps it, which works because
        // only a view of this same type comes back as convertView.
        if(view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_ucenter_service_title, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText("我的服务");
        }
        return view;
    }

    private View getViewServiceUser(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolderServiceUser holder;
        if(view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_ucenter_service_u, null);
            holder = new ViewHolderServiceUser(activity, view);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolderServiceUser) view.getTag();
        }
        GetMyServiceCountModel model = (GetMyServiceCountModel) getItem(position).getData();
        holder.updateView(model);
        return view;
    }

    private View getViewService(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolderService holder;
        if(view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_ucenter_service, null);
            holder = new ViewHolderService(activity, view);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolderService) view.getTag();
        }
        // Passed on as a raw List; ViewHolderService decides the element type.
        List data = (List) getItem(position).getData();
        holder.updateView(data);
        return view;
    }

    private View getViewRecommendGame(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolderRecommendGame holder;
        if(view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_ucenter_recommend_game, null);
            holder = new ViewHolderRecommendGame(activity, view);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolderRecommendGame) view.getTag();
        }
        List data = (List) getItem(position).getData();
        holder.updateView(data);
        return view;
    }

    private View getViewRecommendProTitle(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Uses the same layout as the service title but is a different view type. Recycling
        // therefore never hands a "我的服务" view to this row, so the text set at inflation stays
        // correct.
        if(view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_ucenter_service_title, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText("为你推荐");
        }
        return view;
    }


    private View getViewRecommendPro(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolderRecommendPro holder;
        if(view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_ucenter_recommend_pro, null);
            holder = new ViewHolderRecommendPro(activity, view);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolderRecommendPro) view.getTag();
        }
        RecommendPro recommendPro = (RecommendPro) getItem(position).getData();
        holder.updateView(recommendPro);
        return view;
    }

    private View getViewRecommendMore(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_ucenter_recommend_more, null);
            // The click listener is attached once, at inflation. Reused views keep it, and every
            // tap opens GameListActivity.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, GameListActivity.class);
                    activity.startActivity(intent);
                }
            });
        }

        return view;
    }
}
