/*
 * Full-screen image viewer with two modes chosen by the isMore extra: one image in a
 * PhotoDraweeView, or a list of URLs paged through ImagePageAdapter. The left and right buttons
 * rotate the current image in 90-degree steps, routed to the adapter in list mode. In screener
 * mode the OFICAL_SCREENER_TYPE marker is appended as the last page; reaching that page unlocks
 * the horizontal scroll view, and pulling from its end opens ScreenerActivity with screenerList
 * and closes this viewer.
 */
package cn.fendedex.assistant.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.ScreenerActivity;
import cn.fendedex.assistant.activity.product.account.adapter.ImagePageAdapter;
import cn.fendedex.assistant.widget.ViewPagerFixed;
import cn.fendedex.assistant.widget.library.PhotoDraweeView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullTorefreshHorizontalScrollView;
import cn.fendedex.assistant.widget.scrollviewpager.HorizontalScrollViewExtend;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhotoViewActivity extends BaseActivity{
	
	private ViewPagerFixed viewPager;
	private ImageView img_finish;
	private PhotoDraweeView imageView;
	/**
	 * Marker appended as the final entry of urlList, so the page at urlList.size()-1 is the
	 * screener page rather than an image.
	 */
	public final static String OFICAL_SCREENER_TYPE = "OficalScreener";
	private List<String> urlList;
	private ImagePageAdapter adapter;
	/**
	 * Current pager position, passed to the adapter on each rotation.
	 */
	private int viewPageIndex = 0;
	private ImageButton leftBtn;
	private ImageButton rightBtn;
	private RelativeLayout layout_single;
	private boolean isMore;
	private boolean isOficalScreener;
	private List<String> screenerList;

	public List<String> getScreenerList() {
		return screenerList;
	}

	private PullTorefreshHorizontalScrollView pullTorefreshHorizontalScrollView;
	/**
	 * Cumulative rotation with no wrap-around: three left taps give -270; reset to 0 on every page
	 * change.
	 */
	private int degrees = 0;
	
	private int screenHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.goods_info_images_view);
		
		Point point = new Point();
		getWindowManager().getDefaultDisplay().getSize(point);
		// Pager height is the display height less 25dp; for a 1920px display where dipToPx(25)
		// returns 75, that gives 1845.
		screenHeight = point.y - FendedexApp.dipToPx(25);//状态栏高度大约25dp;
		//画廊view
		String imageUrl = getIntent().getStringExtra("image_url");
		isMore = getIntent().getBooleanExtra("isMore", false);
		isOficalScreener = getIntent().getBooleanExtra("isOficalScreener",false);
		viewPager = (ViewPagerFixed) findViewById(R.id.view_pager);
		img_finish = (ImageView) findViewById(R.id.img_finish);
		imageView = (PhotoDraweeView) findViewById(R.id.image_view);
		layout_single = (RelativeLayout) findViewById(R.id.layout_single);
		
		//左右箭头
		leftBtn = (ImageButton) findViewById(R.id.left);
		rightBtn = (ImageButton) findViewById(R.id.right);
		leftBtn.setOnClickListener(leftTurn);
		rightBtn.setOnClickListener(rightTurn);
		
		pullTorefreshHorizontalScrollView = (PullTorefreshHorizontalScrollView) findViewById(R.id.viewpager_scroll);
		// Scrolling stays locked until the screener page is selected, so pulling from the end
		// cannot fire on an image page.
		pullTorefreshHorizontalScrollView.setCanScroll(false);
		pullTorefreshHorizontalScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);
		viewPager.setLayoutParams(params);
		
		if(isMore){
			urlList = getIntent().getStringArrayListExtra("urls");
			screenerList = getIntent().getStringArrayListExtra("screenerList");//筛号器列表
			int position = getIntent().getIntExtra("pos", 0);
			
			if(urlList!=null && urlList.size()>0){
				// Without a screenerList there is nothing to hand ScreenerActivity, so screener
				// mode is switched off even when requested.
				if (screenerList == null) //兼容，如果没有传screenerList，不要调用筛号器
					isOficalScreener = false;
				
				if(isOficalScreener){
					pullTorefreshHorizontalScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HorizontalScrollViewExtend>() {
						@Override
						public void onPullDownToRefresh(PullToRefreshBase<HorizontalScrollViewExtend> refreshView) {
						}
						@Override
						public void onPullUpToRefresh(PullToRefreshBase<HorizontalScrollViewExtend> refreshView) {							
							// The 100ms timer cancels itself and switches back to the UI thread
							// before starting the activity; onRefreshComplete below runs at once,
							// before the timer fires.
							final Timer timer = new Timer(); 
					        timer.schedule(new TimerTask() 
					        { 
					            @Override 
					            public void run() 
					            { 
					                timer.cancel();
					                PhotoViewActivity.this.runOnUiThread(new Runnable(){ 
					                    @Override 
					                    public void run(){ 
					                    	Intent intent = new Intent(PhotoViewActivity.this, ScreenerActivity.class);
					                    	// putStringArrayListExtra needs an ArrayList, so
					                    	// screenerList is copied into one.
					                    	ArrayList<String> urls = new ArrayList<String>();
					                    	urls.addAll(screenerList);
					                		intent.putStringArrayListExtra("urls", urls);
					                		startActivity(intent);
					                		finish();
					                    } 
					                }); 
					            } 
					        }, 100); 
							pullTorefreshHorizontalScrollView.onRefreshComplete();
						}
					});
					// This adds the marker to the list read from the intent; the adapter receives
					// it as the last item.
					urlList.add(OFICAL_SCREENER_TYPE);
				}
				
				viewPager.setVisibility(View.VISIBLE);
				layout_single.setVisibility(View.GONE);
				adapter = new ImagePageAdapter(PhotoViewActivity.this, urlList);
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(position);
				// The page listener is attached only after setCurrentItem, so the starting index
				// is recorded here by hand.
				viewPageIndex = position;			
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
					@Override
					public void onPageSelected(int page) {
						viewPageIndex = page;
						degrees = 0;
						
						if(isOficalScreener){
							// Only the final page, the screener marker, allows the pull that opens
							// ScreenerActivity.
							if(page == urlList.size()-1){
								pullTorefreshHorizontalScrollView.setCanScroll(true);
							}else{
								pullTorefreshHorizontalScrollView.setCanScroll(false);
							}
						}						
					}
					
					@Override
					public void onPageScrolled(int page, float offset, int offsetPixels) {
					}
					
					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
			}
		}else{
			// When isMore is false the URL list is ignored and only image_url is shown.
			layout_single.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
			// A null or empty URL leaves the single image view blank.
			if(imageUrl!=null && !imageUrl.equals("")){ 				
				//显示图片
				imageView.setImageUri(imageUrl, null);
			}
		}
	
		img_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		img_finish.setVisibility(View.VISIBLE);  //显示关闭按钮
	}
	
	//左转
	private View.OnClickListener leftTurn = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {			
			// Each tap subtracts 90 from the running total, which is passed as the absolute angle
			// to rotate to.
			degrees = degrees - 90;
			
			// List mode with a null adapter, as when no URLs came in, falls back to the single
			// image view.
			if(isMore && adapter != null)
				adapter.turnLeft(viewPageIndex,degrees);
			else
				imageView.setRotationTo(degrees);
		}
	};
	
	//右转
	private View.OnClickListener rightTurn = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {			
			// Mirrors leftTurn, adding 90 instead.
			degrees = degrees + 90;
			
			if(isMore && adapter != null)
				adapter.turnRight(viewPageIndex,degrees);
			else
				imageView.setRotationTo(degrees);
		}
	};
}
