/*
 * Shows the user's products for one status in a pull-to-refresh list, loading only once the page
 * first becomes visible. The statusType given at construction picks the status sent by
 * getMyGoodsByPage. scheduleLoad runs that request 300 ms later, and GoodsListCallback receives
 * the result for this fragment. initList creates refreshList, adapter, noMoreView and emptyView,
 * so it must run before any refresh, reload or showGoodsList call; the loaded flag makes it run
 * once.
 */
package cn.fendedex.assistant.activity.product.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.BaseProductFragment;
import cn.fendedex.assistant.activity.product.account.adapter.GoodsListAdapter;
import cn.fendedex.assistant.http.HttpRequest;
import cn.fendedex.assistant.http.vo.model.product.GoodsManagerModel;
import cn.fendedex.assistant.http.vo.model.product.MyProductInfoModel;
import cn.fendedex.assistant.http.vo.param.product.GoodsManagerParam;
import cn.fendedex.assistant.service.PushDataHandler;
import cn.fendedex.assistant.util.UserManager;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GoodsSoldFragment extends BaseProductFragment implements GoodsListAdapter.GoodsListAdapterListener {
	
	ListView listView;
    PullToRefreshListView refreshList;
    GoodsListAdapter adapter;
    List<MyProductInfoModel> products = new ArrayList<MyProductInfoModel>();
    /**
     * startNo goes back to 1 on each full reload; pageSize also decides when the "no more data"
     * footer appears.
     */
    int startNo = 1, pageSize = 10;
    private LayoutInflater inflater;
    
    Activity activity;
    
    private ViewStub emptyStub;
    
    View emptyView;
    View noMoreView;
    
    // 列表类别，决定请求的商品状态
    int statusType;
    
    /**
     * status_type takes values 0 to 4, which getMyGoodsByPage maps to server status codes.
     */
    public GoodsSoldFragment(int status_type ){
        this.statusType = status_type;
		
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	this.activity = getActivity();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list_lazy, container, false);
        emptyStub = (ViewStub) view.findViewById(R.id.viewStub);
        return view;
    }
    
    /**
     * Set by whichever of setUserVisibleHint or onActivityCreated first finds the page visible
     * with a view, so initList runs only once.
     */
    private boolean loaded = false;
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && getView() != null && loaded) {
			refreshList.p();
        }
        if(isVisibleToUser && getView() != null && !loaded) {
        	loaded = true;
            initList();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
        // Covers the page that is visible from the start, whose visibility hint may arrive before
        // its view exists.
        if(getUserVisibleHint() && getView() != null && !loaded) {
        	loaded = true;
            initList();
        }
    }
    
    private void initList() {
    	// A ViewStub can be inflated only once, which is another reason initList must not run
    	// twice.
    	emptyStub.inflate();
    	View contentView = getView();
    	
    	inflater = LayoutInflater.from(getActivity());
    	PushDataHandler.hasNewMessage = false;
 	    refreshList = (PullToRefreshListView)contentView.findViewById(R.id.pull_refresh_list);
 	    adapter = new GoodsListAdapter(getActivity(), this, products);
 	    adapter.setListener(this);
 	    listView = (ListView) refreshList.i();
 	    refreshList.b(true);
 	    refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
 	    refreshList.a(refreshListener);
 	    
		// The footer is wrapped in a LinearLayout and added as non-selectable. It stays hidden
		// until the list reaches the bottom with fewer than pageSize products.
		noMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.no_more_data_layout, null);
		LinearLayout llLayout = new LinearLayout(getActivity());
		llLayout.addView(noMoreView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listView.addFooterView(llLayout, null, false);
		noMoreView.setVisibility(View.GONE);
 	    
		refreshList.a(new PullToRefreshBase.e<ListView>() {

			@Override
			public void a(PullToRefreshBase<ListView> paramPullToRefreshBase) {
				// This listener replaces refreshListener, so a pull from the top reloads through it.
				refreshListener.a(paramPullToRefreshBase);
			}

			@Override
			public void c(PullToRefreshBase<ListView> paramPullToRefreshBase) {
				//滑动到底部且数据不足一页时显示没有更多数据
				if (products.size() < GoodsSoldFragment.this.pageSize) {
					// For example, 7 products with pageSize 10 shows the footer.
					noMoreView.setVisibility(View.VISIBLE);
				}
			}
		});
		
	    emptyView = inflater.inflate(R.layout.empty_view, null);
	    emptyView.setVisibility(View.GONE);
 	    
 	    listView.setAdapter(adapter);
 	    refreshList.p();
 	    refreshList.setOnItemClickListener(itemClickListener);
 	   refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//设置mode仅向下拉刷新
 	   refreshList.o();
 	   scheduleLoad();
    }
    
    
    /**
     * A new Timer runs each load after 300 ms on the timer's thread, not on the UI thread.
     */
    private void scheduleLoad() {
	    Timer timer=new Timer(); 
	    timer.schedule(new TimerTask(){ 
	        public void run() {                  
		    	getMyGoodsByPage();
	        }} 
	       , 300);
    }
    
    private void getMyGoodsByPage() {
    	GoodsManagerParam param = new GoodsManagerParam();
    	param.setUid(UserManager.getUserInfo().getUid());
    	param.setStart_no(startNo);
    	param.setPage_size(pageSize);
    	// Mapping: 0→0, 1→1, 2→-1, 3→2, 4→-99; any other statusType leaves the status unset.
    	switch (statusType) {
    	case 0:
    		param.setStatus(0);
    		break;
    	case 1:
    		param.setStatus(1);
    		break;
    	case 2:
    		param.setStatus(-1);
    		break;
    	case 3:
    		param.setStatus(2);
    		break;
    	case 4:
    		param.setStatus(-99);
    		break;
    	default:
    		break;
    	}
    	// Request code 1000 identifies this list request.
    	new HttpRequest(new GoodsListCallback(this))
    			.sendRequest(1000, "product.get_my_product_list", param, GoodsManagerModel.class);
    }
    
    // 无数据时显示空视图，否则刷新列表
    void showGoodsList() {
    	// With no products, emptyView is made visible and handed to refreshList.a; otherwise the
    	// adapter redraws the shared products list.
    	if (products.size() == 0) {
    		emptyView.setVisibility(View.VISIBLE);
    		refreshList.a(emptyView);
    	} else {
    		refreshList.setVisibility(View.VISIBLE);
    		adapter.notifyDataSetChanged();
    	}
    }
    
    @Override
	public final String getTitle() {
		return "";
	}
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 22 is the request code used when opening a product's details; an OK result reloads from
		// the first page.
		getActivity();
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 22) {
				refreshData();
			}
		}
	}

	/**
	 * a resets paging and reloads after the delay; c fetches right away with the current startNo,
	 * without resetting it.
	 */
	PullToRefreshBase.e<ListView> refreshListener = new PullToRefreshBase.e<ListView>() {
        public void a(PullToRefreshBase<ListView> refreshView) {
        	noMoreView.setVisibility(View.GONE);
        	startNo = 1;
        	scheduleLoad();
        }

        @Override
        public void c(PullToRefreshBase<ListView> refreshView) {
        	noMoreView.setVisibility(View.GONE);
        	getMyGoodsByPage();
        }
    };
	@Override
	public final void refreshData() {
		startNo = 1;
    	scheduleLoad();
	}
    
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			Intent intent=new Intent(GoodsSoldFragment.this.activity,ProductDetailActivity.class);
	    	Bundle bundle = new Bundle();
	    	// The click position is one ahead of the products index: position 1 opens products[0].
	    	MyProductInfoModel p = products.get(position - 1);
	    	bundle.putSerializable("productInfo",p);
	    	// The detail screen receives the status type, and its result comes back to
	    	// onActivityResult with code 22.
	    	bundle.putInt("status_type", statusType);
	    	bundle.putInt("category", p.getCategory_id());
	    	intent.putExtras(bundle);
	    	startActivityForResult(intent, 22);
		}
	};
}
