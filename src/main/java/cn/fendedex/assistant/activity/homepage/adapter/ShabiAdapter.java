/*
 * Builds the rows of a home-page list from MyGameDataItem entries, each pairing an integer type
 * with a payload whose class depends on that type. getView dispatches on the type to one builder
 * per row kind: an auto-scrolling banner carousel, a single wide banner, a horizontal image strip,
 * up to five shortcut entries, a rotating notice line, and hot-game and hot-product sections. Each
 * builder reuses a recycled row through a holder kept in the view tag, then rebinds it from the
 * payload. The notice rotation shares adapter-wide state (textLinks, viewSwitcher, timer,
 * timerIndex and a Handler): a background Timer picks the next link and posts it, and the Handler
 * swaps the visible view. Click listeners read their model from view tags and start activities or
 * open links through UILoader.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.PhotoViewActivity;
import cn.fendedex.assistant.activity.game.GameListActivity;
import cn.fendedex.assistant.activity.homepage.NoticeListActivity;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.product.account.HotGameViewHolder;
import cn.fendedex.assistant.activity.product.account.adapter.HotProViewHolder;
import cn.fendedex.assistant.activity.product.detail.DividerItemDecoration;
import cn.fendedex.assistant.activity.qudao.PlaceDetailActivity;
import cn.fendedex.assistant.activity.qudao.PlaceListActivity;
import cn.fendedex.assistant.entity.game.Game;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.other.TextLinkByTagModel;
import cn.fendedex.assistant.http.vo.model.product.CommentDataModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.ViewFlow;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShabiAdapter extends BaseAdapter {
	/**
	 * Row type codes that getView matches against MyGameDataItem.getType. They are not contiguous
	 * (0, 1, 3, 4, 6, then 30 to 60), so getViewTypeCount must exceed the largest code rather than
	 * equal the number of kinds.
	 */
	public final static int	BANNER_TYPE = 0;
	public final static int BANNER_SECOND_TYPE = 1;
	public final static int	HOME_SPEED_ENTER = 3;
	public final static int	HOME_BROADCAST = 4;
    public final static  int HOME_NEW_USER_BANNER=6;//首页新手banner

	public final static int	HOT_GAME_TITLE = 30;
	public final static int HOT_GAMES = 40;
	public final static int HOT_PRO_TITLE = 50;
	public final static int HOT_PROS = 60;
	private BaseActivity activity;
	private LayoutInflater inflater;
	/**
	 * The caller's list is held by reference, not copied, so rows added or removed there appear
	 * after the caller notifies the adapter.
	 */
	private List<MyGameDataItem> datalist;
	/**
	 * Becomes true after the first banner row is bound with a non-empty list. From then on,
	 * getBannerView returns recycled banner rows without rebinding them.
	 */
	private boolean isBannerChange;
	/**
	 * Banner list from the last successful banner bind. switchListener divides carousel positions
	 * by its size, so it must be set before the carousel can switch.
	 */
	private List<BannerByTagModel> advs;
	/**
	 * Indicator group of the last bound banner row; switchListener checks an entry in it on every
	 * carousel switch.
	 */
	private RadioGroup indicatorGroup;
	private ViewSwitcher viewSwitcher; // 公告，切换
	/**
	 * Links of the last bound notice row. start copies this reference for its timer, and the
	 * attach listener reads its size to decide whether rotation should resume.
	 */
	private List<TextLinkByTagModel.TextLink> textLinks;


	/**
	 * The inflater comes from the activity, so inflated rows use the activity's theme.
	 */
	public ShabiAdapter(BaseActivity activity, List<MyGameDataItem> datalist) {
		this.activity = activity;
		this.datalist = datalist;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// One list row per item. The list must be non-null here, while getItem tolerates null.
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the payload rather than the MyGameDataItem wrapper, or null for an empty list or
		// a position past the end.
		if (datalist != null && datalist.size() > 0 && position < datalist.size()) {
			return datalist.get(position).getData();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions and are not stable across data changes.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The wrapper's type becomes the recycle-bin key, so rows of different kinds are never
		// handed to the wrong builder.
		return datalist.get(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		// ListView keeps one recycle bin per type and requires every type to lie in [0, count). 99
		// covers the largest code, HOT_PROS = 60.
		return 99;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is only passed to the builder for its own type, so each builder
		// can cast the tag to its own holder class.
		switch (getItemViewType(position)) {
			case BANNER_TYPE:
				return getBannerView(position, convertView, parent);
			case BANNER_SECOND_TYPE:
				return getSecondBannerView(position, convertView, parent);
			case HOME_SPEED_ENTER:
				return getSpeedEnter(position, convertView, parent);
			case HOME_BROADCAST:
				return getBroadcastView(position, convertView, parent);


			case HOT_GAME_TITLE:
				return getGameTitleView(position, convertView, parent);
			case HOT_GAMES:
				return getGameView(position, convertView, parent);
			case HOT_PRO_TITLE:
				return getProTitleView(position, convertView, parent);
			case HOT_PROS:
				return getProView(position, convertView, parent);
            case HOME_NEW_USER_BANNER:
                return getNewUserBanner(position, convertView, parent);
		}
		// A type with no case here yields null.
		return null;
	}


	/**
	 * Created once per adapter and added only on that first bind. addItemDecoration stacks
	 * decorations, so adding one on every rebind would widen the gaps each time.
	 */
	private DividerItemDecoration divideritemNewUser = null;

	/**
	 * Reuses the slide-banner layout in new-user mode. It shows the new-user header with its
	 * configured title, hides the time-limited header and fills a horizontal RecyclerView from the
	 * banner list.
	 */
	private View getNewUserBanner(final int position, View convertView, ViewGroup parent){
		SlideBannerViewHolder slideBannerViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_home_slide_banner, null);
			slideBannerViewHolder = new SlideBannerViewHolder(convertView);
			convertView.setTag(slideBannerViewHolder);
		} else {
			slideBannerViewHolder = (SlideBannerViewHolder)convertView.getTag();
		}
		slideBannerViewHolder.layout_new_user.setVisibility(View.VISIBLE);
		slideBannerViewHolder.layout_time_limited_free.setVisibility(View.GONE);
		slideBannerViewHolder.txt_local_head_new_user.setText(FendedexAppPrefs.getAppConfigData().title_new_user);

		List<BannerByTagModel> list = (List<BannerByTagModel>) datalist.get(position).getData();

		// A new horizontal layout manager and a new adapter are set on every bind, so a recycled
		// row always shows the list for its current position.
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		slideBannerViewHolder.recyclerView.setLayoutManager(layoutManager);
		if(divideritemNewUser == null) {
			// Gap of 10 dp filled with opaque white (0xFFFFFFFF) between images.
			divideritemNewUser = new DividerItemDecoration(activity, LinearLayoutManager.HORIZONTAL, FendedexApp.dipToPx(10), 0xFFFFFFFF);
			slideBannerViewHolder.recyclerView.addItemDecoration(divideritemNewUser);
		}

		// The string argument is passed to the image adapter alongside the list.
		RecyclerViewHomeImgAdapter mAdapter = new RecyclerViewHomeImgAdapter(activity, list , "HOME_NEW_USER");
		slideBannerViewHolder.recyclerView.setAdapter(mAdapter);


		return convertView;
	}

	/**
	 * Binds a full-width single banner whose height is set to 0.2777778 of the screen width when
	 * the row is first inflated. For example, a 1080 px wide screen gives (int)(1080 × 0.2777778)
	 * = 300 px. Recycled rows keep that size.
	 */
	private View getSecondBannerView(int position, View convertView, ViewGroup parent) {
		MiddleBannerViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_home_second_banner, null);
			holder = new MiddleBannerViewHolder(convertView);
			ViewGroup.LayoutParams layoutParams = holder.img_banner.getLayoutParams();
			int width = ((WindowManager) (activity.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getWidth(); //获取的手机屏幕宽度
			layoutParams.height = (int) (width * 0.2777778f);
			holder.img_banner.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (MiddleBannerViewHolder) convertView.getTag();
		}
		final BannerByTagModel data = (BannerByTagModel) datalist.get(position).getData();
		// The listener is replaced on each bind so a click opens the link of the banner currently
		// shown, tagged with the source string "app_index_head_ad".
		holder.img_banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UILoader.loadHuodongUrl(activity, "app_index_head_ad", data.getLink(), data.getName(), data.getShare_desc(), data.getShare_logo());
			}
		});
		// The image is only set for a non-empty URL. Otherwise a recycled row keeps the image it
		// last showed.
		if (data.getImage_url() != null && !data.getImage_url().equals("")) {
			Uri uri = Uri.parse(data.getImage_url());
			holder.img_banner.setImageURI(uri);
		}

		return convertView;
	}

	//轮播公告
	private View getBroadcastView(int position, View convertView, ViewGroup parent) {
		// The attach listener is added only when the row is inflated, so each switcher carries
		// exactly one.
		BroadcastViewHolder broadcastViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_homepage_broadcast, null);
			broadcastViewHolder = new BroadcastViewHolder(convertView);
			broadcastViewHolder.viewSwitcher.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					// Only the switcher the adapter currently tracks resumes rotation on reattach,
					// and only when no timer is running and there is more than one link to rotate.
					if (v == viewSwitcher && timer == null && textLinks != null && textLinks.size() > 1) {
						start();
					}
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					// Stopping on detach halts the ticks for a row that is off screen. Nulling
					// timer afterwards lets the attach branch start again, since it requires timer
					// == null.
					if (v == viewSwitcher) {
						stop();
						timer = null;
					}
				}
			});
			convertView.setTag(broadcastViewHolder);
		} else {
			broadcastViewHolder = (BroadcastViewHolder) convertView.getTag();
		}

		// The adapter-wide field now points at this row's switcher, which start, the handler and
		// setData all use.
		viewSwitcher = broadcastViewHolder.viewSwitcher;
		broadcastViewHolder.more_broadcast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NoticeListActivity.openActivity(activity);
			}
		});
		// Stored in the field because start and the handler read textLinks and viewSwitcher,
		// so the last bound broadcast row is the one that rotates.
		stop();
		// With a null or empty list nothing is bound, and the switcher keeps whatever text it
		// showed before.
		textLinks = (List<TextLinkByTagModel.TextLink>) datalist.get(position).getData();
		if (textLinks != null && textLinks.size() > 0) {
			setBroadCast(broadcastViewHolder);

		}
		return convertView;
	}

	/**
	 * Fills up to five shortcut slots from the list in order. Slot k is shown only when the list
	 * has more than k entries, and each nested else hides every later slot with INVISIBLE so the
	 * row keeps its spacing. For example, three entries bind slots one to three and hide slots
	 * four and five. An empty or null list leaves the row untouched.
	 */
	private View getSpeedEnter(int position, View convertView, ViewGroup parent) {
		final List<BannerByTagModel> datas = (List<BannerByTagModel>) datalist.get(position).getData();
		SpeedEnterViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_mynew_home_item, null);
			viewHolder = new SpeedEnterViewHolder(convertView);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (SpeedEnterViewHolder) convertView.getTag();
		}
		if (datas != null && datas.size() > 0) {
			BannerByTagModel enter = datas.get(0);
			viewHolder.txt_first.setText(enter.getName());
			if (enter.getImage_url() != null && !enter.getImage_url().equals("")) {
				Uri uri = Uri.parse(enter.getImage_url());
				viewHolder.img_first.setImageURI(uri);
			}
			setSpeedEnterDis(enter.getBubble(), viewHolder.txt_first_dis);
			// The model goes into the slot's tag so one shared enterClickListener can serve all
			// five slots.
			viewHolder.layout_first.setTag(enter);
			viewHolder.layout_first.setOnClickListener(enterClickListener);
			if (datas.size() > 1) {
				viewHolder.layout_second.setVisibility(View.VISIBLE);
				BannerByTagModel enterSecond = datas.get(1);
				viewHolder.txt_second.setText(enterSecond.getName());
				if (enterSecond.getImage_url() != null && !enterSecond.getImage_url().equals("")) {
					Uri uri = Uri.parse(enterSecond.getImage_url());
					viewHolder.img_second.setImageURI(uri);
				}
				setSpeedEnterDis(enterSecond.getBubble(), viewHolder.txt_second_dis);
				viewHolder.layout_second.setTag(enterSecond);
				viewHolder.layout_second.setOnClickListener(enterClickListener);
				if (datas.size() > 2) {
					viewHolder.layout_third.setVisibility(View.VISIBLE);
					BannerByTagModel enterThird = datas.get(2);
					viewHolder.txt_third.setText(enterThird.getName());
					if (enterThird.getImage_url() != null && !enterThird.getImage_url().equals("")) {
						Uri uri = Uri.parse(enterThird.getImage_url());
						viewHolder.img_third.setImageURI(uri);
					}
					setSpeedEnterDis(enterThird.getBubble(), viewHolder.txt_third_dis);
					viewHolder.layout_third.setTag(enterThird);
					viewHolder.layout_third.setOnClickListener(enterClickListener);
					if (datas.size() > 3) {
						viewHolder.layout_forth.setVisibility(View.VISIBLE);
						BannerByTagModel enterForth = datas.get(3);
						viewHolder.txt_forth.setText(enterForth.getName());
						if (enterForth.getImage_url() != null && !enterForth.getImage_url().equals("")) {
							Uri uri = Uri.parse(enterForth.getImage_url());
							viewHolder.img_forth.setImageURI(uri);
						}
						setSpeedEnterDis(enterForth.getBubble(), viewHolder.txt_forth_dis);
						viewHolder.layout_forth.setTag(enterForth);
						viewHolder.layout_forth.setOnClickListener(enterClickListener);
						if (datas.size() > 4) {
							viewHolder.layout_fifth.setVisibility(View.VISIBLE);
							BannerByTagModel enterFifth = datas.get(4);
							viewHolder.txt_fifth.setText(enterFifth.getName());
							if (enterFifth.getImage_url() != null && !enterFifth.getImage_url().equals("")) {
								Uri uri = Uri.parse(enterFifth.getImage_url());
								viewHolder.img_fifth.setImageURI(uri);
							}
							setSpeedEnterDis(enterFifth.getBubble(), viewHolder.txt_fifth_dis);
							viewHolder.layout_fifth.setTag(enterFifth);
							viewHolder.layout_fifth.setOnClickListener(enterClickListener);
						} else {
							viewHolder.layout_fifth.setVisibility(View.INVISIBLE);
						}
					} else {
						viewHolder.layout_forth.setVisibility(View.INVISIBLE);
						viewHolder.layout_fifth.setVisibility(View.INVISIBLE);
					}
				} else {
					viewHolder.layout_third.setVisibility(View.INVISIBLE);
					viewHolder.layout_forth.setVisibility(View.INVISIBLE);
					viewHolder.layout_fifth.setVisibility(View.INVISIBLE);
				}
			} else {
				viewHolder.layout_second.setVisibility(View.INVISIBLE);
				viewHolder.layout_third.setVisibility(View.INVISIBLE);
				viewHolder.layout_forth.setVisibility(View.INVISIBLE);
				viewHolder.layout_fifth.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	//设置气泡
	private void setSpeedEnterDis(String dis, TextView txt) {
		// Scales the bubble from nothing to full size over one second, pivoting on its bottom-left
		// corner (x = 0, y = 1.0 of its own size).
		Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
		animation.setDuration(1000);
		// Visibility is read before it is changed below, so the animation plays only when a bubble
		// goes from hidden to shown, not on every rebind of a row that already showed it.
		boolean wasVisible = false;
		if (txt.getVisibility() == View.VISIBLE) {
			wasVisible = true;
		}
		txt.getPaint().setFakeBoldText(true);
		// A null or empty bubble text removes the bubble with GONE.
		if (dis == null || dis.equals("")) {// 没有气泡，隐藏
			txt.setVisibility(View.GONE);
		} else {
			// 气泡原本已显示则不再播放动画
			txt.setVisibility(View.VISIBLE);
			txt.setText(dis);
			if (!wasVisible) {
				txt.startAnimation(animation);
			}
		}
	}

	/**
	 * Makes the notice area visible and prepares the switcher. With several links it installs
	 * slide-up animations and starts the rotation timer; with one link it shows that link without
	 * a timer.
	 */
	private void setBroadCast(BroadcastViewHolder broadcastViewHolder) {
		broadcastViewHolder.layout_tv_content.setVisibility(View.VISIBLE);
		if (textLinks.size() > 1) {
			// The incoming view starts one of its own heights below (RELATIVE_TO_SELF 1.0) and
			// ends at 0. The outgoing view moves up by one parent height (RELATIVE_TO_PARENT
			// -1.0). Both take 300 ms.
			TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);

			in.setDuration(300);
			in.setFillAfter(true);
			out.setDuration(300);
			broadcastViewHolder.viewSwitcher.setInAnimation(in);
			broadcastViewHolder.viewSwitcher.setOutAnimation(out);

			// setFactory immediately creates and adds the switcher's two children, and a
			// ViewSwitcher holds at most two. The child-count check keeps a recycled row from
			// getting its factory a second time.
			if (broadcastViewHolder.viewSwitcher.getChildCount() < 1) {
				broadcastViewHolder.viewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
					@Override
					public View makeView() {
						return inflater.inflate(R.layout.broadcast_layout, null);
					}
				});
			}
			// The timer's first tick runs with no delay, so the first link appears right away.
			start();
		} else {
			if (broadcastViewHolder.viewSwitcher.getChildCount() < 1) {
				broadcastViewHolder.viewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
					@Override
					public View makeView() {
						return inflater.inflate(R.layout.broadcast_layout, null);
					}
				});
			}
			// A single link is written into the current child directly; no timer runs and no
			// animation plays.
			setData(textLinks.get(0));
		}
	}

	/**
	 * Holds the views of the slide-banner layout. getNewUserBanner uses the new-user header and
	 * hides the time-limited one.
	 */
	public class SlideBannerViewHolder {
		public RecyclerView recyclerView;
		public RelativeLayout layout_new_user;
		public RelativeLayout layout_time_limited_free;
		public TextView txt_local_head_timelimited;
		public TextView txt_local_head_new_user;


		public SlideBannerViewHolder(View view) {
			recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
			layout_new_user = (RelativeLayout) view.findViewById(R.id.layout_new_user);
			layout_time_limited_free = (RelativeLayout) view.findViewById(R.id.layout_time_limited_free);
			txt_local_head_timelimited = (TextView) view.findViewById(R.id.txt_local_head_timelimited);
			txt_local_head_new_user = (TextView) view.findViewById(R.id.txt_local_head_new_user);
		}
	}

	/**
	 * 停止轮播
	 */
	private void stop() {
		// Cancels the rotation and resets the index, but leaves the cancelled Timer in the field.
		// The detach listener nulls it afterwards, and start replaces it.
		if (timer != null) {
			timerIndex = 0;
			timer.cancel();
		}
	}

	/**
	 * Current rotation timer. Non-null after start until the detach listener clears it.
	 */
	Timer timer;
	/**
	 * 开始轮播
	 */
	private void start() {
		// Any earlier timer is cancelled first, so at most one rotation posts messages at a time.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timerIndex = 0;
		// The timer keeps this snapshot of the list, so later reassignments of textLinks do not
		// change what an already running timer cycles through.
		final List<TextLinkByTagModel.TextLink> links = textLinks;
		timer = new Timer("start");
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer's background thread every 3000 ms, starting at once. It only
				// posts when the switcher has a current child, and it picks links by timerIndex
				// modulo the list size. With three links, ticks 0, 1, 2, 3 post links 0, 1, 2, 0.
				if (viewSwitcher.getCurrentView() != null) {
					Message msg = Message.obtain();
					msg.obj = links.get(timerIndex % links.size());
					handler.sendMessage(msg);
				}
				// The index advances on every tick, including ticks that post nothing.
				timerIndex++;

			}
		}, 0, 3000);
	}

	/**
	 * Created with the no-argument constructor, so it runs on the Looper of the thread that built
	 * the adapter. View changes in handleMessage require that to be the UI thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// showNext runs before setData so the text lands in the child that has just become
			// current and is sliding in.
			viewSwitcher.showNext();
			setData((TextLinkByTagModel.TextLink) msg.obj);
		}

	};

	/**
	 * Writes a link into the switcher's current child: its type into the title view and its title
	 * into the content view. The click opens the link's URL with the source tag
	 * "textlink_homepage", and does nothing when the URL is empty.
	 */
	private void setData(final TextLinkByTagModel.TextLink link) {
		View view = viewSwitcher.getCurrentView();
		TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
		TextView txt_content = (TextView) view.findViewById(R.id.txt_content);
		txt_title.setText(link.type);
		txt_content.setText(link.title);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(link.url)) {
					UILoader.loadHuodongUrl(activity, "textlink_homepage", link.url, link.title, link.share_desc,
							link.share_logo);
				}

			}
		});
	}

	/**
	 * Shared between start, stop and the timer thread. It restarts at 0 each time rotation starts
	 * or stops.
	 */
	private int timerIndex = 0;
	/**
	 * Shared by all shortcut slots. It reads the model from the clicked view's tag and opens its
	 * link with the source tag "app_index_nav", or does nothing when the link is empty.
	 */
	View.OnClickListener enterClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			BannerByTagModel enterModel = (BannerByTagModel) v.getTag();
			if (enterModel.getLink() != null && !enterModel.getLink().equals("")) {
				UILoader.loadHuodongUrl(activity, "app_index_nav", enterModel.getLink(), enterModel.getName(),
						enterModel.getShare_desc(), enterModel.getShare_logo());
			}

		}
	};

	/**
	 * Holds the notice row's content area, its switcher and the button that opens the full notice
	 * list.
	 */
	public class BroadcastViewHolder {
		RelativeLayout layout_tv_content;
		ViewSwitcher viewSwitcher; // 公告，切换
		LinearLayout more_broadcast;

		public BroadcastViewHolder(View view) {
			layout_tv_content = (RelativeLayout) view.findViewById(R.id.layout_tv_content);
			viewSwitcher = (ViewSwitcher) view.findViewById(R.id.viewSwitcher);
			more_broadcast = (LinearLayout) view.findViewById(R.id.more_broadcast);
		}
	}

	/**
	 * Holds layout, icon, name and bubble views for each of the five shortcut slots, in slot
	 * order.
	 */
	public class SpeedEnterViewHolder {
		RelativeLayout layout_first;
		SimpleDraweeView img_first;
		TextView txt_first;
		TextView txt_first_dis;
		RelativeLayout layout_second;
		SimpleDraweeView img_second;
		TextView txt_second;
		TextView txt_second_dis;
		RelativeLayout layout_third;
		SimpleDraweeView img_third;
		TextView txt_third;
		TextView txt_third_dis;
		RelativeLayout layout_forth;
		SimpleDraweeView img_forth;
		TextView txt_forth;
		TextView txt_forth_dis;
		RelativeLayout layout_fifth;
		SimpleDraweeView img_fifth;
		TextView txt_fifth;
		TextView txt_fifth_dis;

		public SpeedEnterViewHolder(View view) {
			layout_first = (RelativeLayout) view.findViewById(R.id.layout_first);
			img_first = (SimpleDraweeView) view.findViewById(R.id.img_first);
			txt_first = (TextView) view.findViewById(R.id.txt_first);
			txt_first_dis = (TextView) view.findViewById(R.id.txt_first_dis);
			layout_second = (RelativeLayout) view.findViewById(R.id.layout_second);
			img_second = (SimpleDraweeView) view.findViewById(R.id.img_second);
			txt_second = (TextView) view.findViewById(R.id.txt_second);
			txt_second_dis = (TextView) view.findViewById(R.id.txt_second_dis);
			layout_third = (RelativeLayout) view.findViewById(R.id.layout_third);
			img_third = (SimpleDraweeView) view.findViewById(R.id.img_third);
			txt_third = (TextView) view.findViewById(R.id.txt_third);
			txt_third_dis = (TextView) view.findViewById(R.id.txt_third_dis);
			layout_forth = (RelativeLayout) view.findViewById(R.id.layout_forth);
			img_forth = (SimpleDraweeView) view.findViewById(R.id.img_forth);
			txt_forth = (TextView) view.findViewById(R.id.txt_forth);
			txt_forth_dis = (TextView) view.findViewById(R.id.txt_forth_dis);
			layout_fifth = (RelativeLayout) view.findViewById(R.id.layout_fifth);
			img_fifth = (SimpleDraweeView) view.findViewById(R.id.img_fifth);
			txt_fifth = (TextView) view.findViewById(R.id.txt_fifth);
			txt_fifth_dis = (TextView) view.findViewById(R.id.txt_fifth_dis);
		}
	}

	/**
	 * Holds the single image of the second-banner row.
	 */
	public class MiddleBannerViewHolder{
		public SimpleDraweeView img_banner;

		public MiddleBannerViewHolder(View view) {
			img_banner = (SimpleDraweeView) view.findViewById(R.id.img_banner);
		}
	}

	/**
	 * Binds the top carousel. Its height is set to 0.3888889 of the screen width on inflation; for
	 * example, 1080 px gives (int)(1080 × 0.3888889) = 420 px.
	 */
	private View getBannerView(int position, View convertView, ViewGroup parent) {
		List<BannerByTagModel> bannerData = (List<BannerByTagModel>) datalist.get(position).getData();
		BannerViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_banner, null);
			viewHolder = new BannerViewHolder(convertView);
			ViewGroup.LayoutParams layoutParams = viewHolder.viewflow.getLayoutParams();
			int width = ((WindowManager) (activity.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getWidth(); //获取的手机屏幕宽度
			layoutParams.height = (int) (width * 0.3888889f);
			viewHolder.viewflow.setLayoutParams(layoutParams);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BannerViewHolder)convertView.getTag();
			// Once a banner has been bound, a recycled banner row is returned untouched and keeps
			// its first adapter and auto-flow timer; advs keeps the list that the indicator
			// listener reads.
			if (isBannerChange) {
				return convertView;
			}
		}
		// Only a non-empty list is bound. A null or empty list leaves isBannerChange false, so the
		// next call tries again.
		if (bannerData != null && bannerData.size() > 0) {
			advs = bannerData;
			indicatorGroup = viewHolder.indicator;
			viewHolder.viewflow.setAdapter(new ViewFlowAdapter(activity, advs, "app_index"));
			// The carousel's side buffer is set to the real image count, as the existing inline
			// note says.
			viewHolder.viewflow.setmSideBuffer(advs.size()); // 实际图片张数
			viewHolder.viewflow.setOnViewSwitchListener(switchListener);
			Utils.setIndicatorIcon(viewHolder.indicator, advs.size(), activity);
			if (advs.size() > 1) {
				// Starting far into the carousel allows long scrolling in both directions. Because
				// size × 1000 is a multiple of size, the first image and first indicator are
				// selected. For example, 4 images start at 4000, and 4000 % 4 = 0.
				viewHolder.viewflow.setSelection(advs.size() * 1000); // 设置初始位置
				// Auto-advance runs every 6000 ms and only when there is more than one image to
				// cycle through.
				viewHolder.viewflow.setTimeSpan(6000);
				viewHolder.viewflow.startAutoFlowTimer(); // 启动自动播放
			}
			isBannerChange = true;
		}
		return convertView;
	}

	ViewFlow.ViewSwitchListener switchListener = new ViewFlow.ViewSwitchListener() {

		@Override
		public void onSwitched(View view, int position) {
			// Maps the carousel's position back to an indicator slot by taking the remainder. For
			// example, position 4003 with 4 images checks 3.
			indicatorGroup.check(position % advs.size());
		}
	};

	/**
	 * Static header row with nothing bound, so a recycled view is returned as is.
	 */
	private View getGameTitleView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.account_hot_game_title, null);
		}

		return convertView;
	}

	/**
	 * Fills up to four game tiles from a List<Game>. A real game opens its detail page. A null
	 * entry becomes an "all games" tile that opens the game list and marks the later tiles
	 * INVISIBLE, though later non-null entries are still bound and shown afterwards. An empty list
	 * binds nothing.
	 */
	private View getGameView(int position, View convertView, ViewGroup parent) {
		HotGameViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_account_games_item, null);
			viewHolder = new HotGameViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HotGameViewHolder) convertView.getTag();
		}
		List<Game> gameList = (List<Game>) datalist.get(position).getData();
		int size = gameList.size();
		if (size > 0) {
			Game game = gameList.get(0);
			if (game != null) {
				viewHolder.layout_first_hot_game.setVisibility(View.VISIBLE);
				Uri uri = Uri.parse(game.getGame_pic_url());
				viewHolder.img_first_icon.setImageURI(uri);
				viewHolder.txt_first_name.setText(game.getGame_name());
				String onSaleText = activity.getString(R.string.zaishouzhanghao);
				// The on-sale text resource holds a literal "%s" that is replaced with the game's
				// account count, for example 12 turns "%s" into "12".
				onSaleText = onSaleText.replace("%s", "" + game.getAccount_product_count());
				viewHolder.txt_first_dis.setText(onSaleText);
				viewHolder.txt_first_dis.setVisibility(View.VISIBLE);
				viewHolder.layout_first_hot_game.setTag(game);
				viewHolder.layout_first_hot_game.setOnClickListener(gameItemClickListener);
			} else {
				viewHolder.layout_first_hot_game.setVisibility(View.VISIBLE);
				viewHolder.txt_first_name.setText(R.string.quanbuyouxi);
				viewHolder.img_first_icon.setImageResource(R.drawable.more_icon);
				viewHolder.layout_first_hot_game.setOnClickListener(moreGameClickListener);
				viewHolder.layout_second_hot_game.setVisibility(View.INVISIBLE);
				viewHolder.layout_third_hot_game.setVisibility(View.INVISIBLE);
				viewHolder.layout_forth_hot_game.setVisibility(View.INVISIBLE);
			}

			if (size > 1) {
				Game game2 = gameList.get(1);
				if (game2 != null) {
					viewHolder.layout_second_hot_game.setVisibility(View.VISIBLE);
					Uri uri2 = Uri.parse(game2.getGame_pic_url());
					viewHolder.img_second_icon.setImageURI(uri2);
					viewHolder.txt_second_name.setText(game2.getGame_name());
					String onSaleText2 = activity.getString(R.string.zaishouzhanghao);
					onSaleText2 = onSaleText2.replace("%s", "" + game2.getAccount_product_count());
					viewHolder.txt_second_dis.setText(onSaleText2);
					viewHolder.txt_second_dis.setVisibility(View.VISIBLE);
					viewHolder.layout_second_hot_game.setTag(game2);
					viewHolder.layout_second_hot_game.setOnClickListener(gameItemClickListener);
				} else {
					viewHolder.layout_second_hot_game.setVisibility(View.VISIBLE);
					viewHolder.txt_second_name.setText(R.string.quanbuyouxi);
					viewHolder.img_second_icon.setImageResource(R.drawable.more_icon);
					viewHolder.layout_second_hot_game.setOnClickListener(moreGameClickListener);
					viewHolder.layout_third_hot_game.setVisibility(View.INVISIBLE);
					viewHolder.layout_forth_hot_game.setVisibility(View.INVISIBLE);
				}
				if (size > 2) {
					Game game3 = gameList.get(2);
					if (game3 != null) {
						viewHolder.layout_third_hot_game.setVisibility(View.VISIBLE);
						Uri uri3 = Uri.parse(game3.getGame_pic_url());
						viewHolder.img_third_icon.setImageURI(uri3);
						viewHolder.txt_third_name.setText(game3.getGame_name());
						String onSaleText3 = activity.getString(R.string.zaishouzhanghao);
						onSaleText3 = onSaleText3.replace("%s", "" + game3.getAccount_product_count());
						viewHolder.txt_third_dis.setText(onSaleText3);
						viewHolder.txt_third_dis.setVisibility(View.VISIBLE);
						viewHolder.layout_third_hot_game.setTag(game3);
						viewHolder.layout_third_hot_game.setOnClickListener(gameItemClickListener);
					} else {
						viewHolder.layout_third_hot_game.setVisibility(View.VISIBLE);
						viewHolder.txt_third_name.setText(R.string.quanbuyouxi);
						viewHolder.img_third_icon.setImageResource(R.drawable.more_icon);
						viewHolder.layout_third_hot_game.setOnClickListener(moreGameClickListener);
						viewHolder.layout_forth_hot_game.setVisibility(View.INVISIBLE);
					}
					if (size > 3) {
						Game game4 = gameList.get(3);
						if (game4 != null) {
							viewHolder.layout_forth_hot_game.setVisibility(View.VISIBLE);
							Uri uri4 = Uri.parse(game4.getGame_pic_url());
							viewHolder.img_forth_icon.setImageURI(uri4);
							viewHolder.txt_forth_name.setText(game4.getGame_name());
							String onSaleText4 = activity.getString(R.string.zaishouzhanghao);
							onSaleText4 = onSaleText4.replace("%s", "" + game4.getAccount_product_count());
							viewHolder.txt_forth_dis.setText(onSaleText4);
							viewHolder.txt_forth_dis.setVisibility(View.VISIBLE);
							viewHolder.layout_forth_hot_game.setTag(game4);
							viewHolder.layout_forth_hot_game.setOnClickListener(gameItemClickListener);
						} else {
							viewHolder.layout_forth_hot_game.setVisibility(View.VISIBLE);
							viewHolder.txt_forth_name.setText(R.string.quanbuyouxi);
							viewHolder.img_forth_icon.setImageResource(R.drawable.more_icon);
							viewHolder.layout_forth_hot_game.setOnClickListener(moreGameClickListener);
						}
					}
				}
			}

		}
		return convertView;
	}

	// HOT_PRO_TITLE
	private View getProTitleView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.account_hot_pro_title, null);
		}

		return convertView;
	}

	/**
	 * Binds one hot-product card: game icon and name, channel/server, seller, publish time,
	 * official-channel label, badges, price, up to three thumbnails and up to three comment tags.
	 * Clicking the card opens the product detail.
	 */
	private View getProView(int position, View convertView, ViewGroup parent) {
		HotProViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_account_hot_pro, null);
			viewHolder = new HotProViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HotProViewHolder) convertView.getTag();
		}
		final ProductInfoModel pro = (ProductInfoModel) datalist.get(position).getData();
		if (pro.game_pic != null && !pro.game_pic.equals("")) {
			viewHolder.img_game_icon.setImageURI(Uri.parse(pro.game_pic));
		}
		// Opens the game detail page with type 4 and the product's game id and name, the same
		// extras gameItemClickListener sends.
		viewHolder.img_game_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 4);
				bundle.putString("gameId", pro.game_id);
				bundle.putString("gameName", pro.game_name);
				Intent intent = new Intent(activity, GameInfoActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);

			}
		});
		viewHolder.txt_game_name.setText(pro.game_name);
		// Shown as "channel/server", built from the two name fields joined by a slash.
		viewHolder.txt_server_channel.setText(pro.channel_name + "/" + pro.server_name);
		if (pro.seller_user_nick_name != null && !pro.seller_user_nick_name.equals("")) {
			viewHolder.txt_publisher.setText(pro.seller_user_nick_name);
			viewHolder.txt_publisher.setVisibility(View.VISIBLE);
		} else {
			// A missing seller is hidden with INVISIBLE so the layout keeps its space, while a
			// missing publish time uses GONE below.
			viewHolder.txt_publisher.setVisibility(View.INVISIBLE);
		}
		if (pro.publish_time != null && !pro.publish_time.equals("")) {
			viewHolder.txt_publish_time.setText(pro.publish_time);
			viewHolder.txt_publish_time.setVisibility(View.VISIBLE);
		} else {
			viewHolder.txt_publish_time.setVisibility(View.GONE);
		}
		// The place label appears when either official flag is set. The inner if tests the second
		// flag of this condition first, so its label wins when both are true.
		if (pro.isOfficial_ch_product() || pro.is_8868_official_ch()) {
			viewHolder.layout_place.setVisibility(View.VISIBLE);
			if (pro.is_8868_official_ch()) {
				viewHolder.txt_is_fendedex.setText(R.string.jugameguanfang);
			} else if (pro.isOfficial_ch_product()) {
				viewHolder.txt_is_fendedex.setText(R.string.guanfanghezuo);
			}
			viewHolder.layout_place.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Products marked for detail open that channel's detail page with its id and
					// name; the others open the channel list.
					if (pro.is_to_detail()) {
						Intent in = new Intent(activity, PlaceDetailActivity.class);
						in.putExtra("channelId", pro.channel_id);
						in.putExtra("channelName", pro.channel_name);
						activity.startActivity(in);
					} else {
						Intent in = new Intent(activity, PlaceListActivity.class);
						activity.startActivity(in);
					}
				}
			});
		} else {
			viewHolder.layout_place.setVisibility(View.GONE);
		}
		if (pro.is_confirmed) {
			viewHolder.img_is_confirm.setVisibility(View.VISIBLE);
		} else {
			viewHolder.img_is_confirm.setVisibility(View.GONE);
		}
		// Price text is the yuan sign followed by the price as formatted by StringUtil.
		viewHolder.txt_price.setText("￥" + StringUtil.getDoubleWithoutPointZero(pro.product_price));
		if (pro.is_xc_promotion()) {
			viewHolder.txt_xuchongyouhui.setVisibility(View.VISIBLE);
		} else {
			viewHolder.txt_xuchongyouhui.setVisibility(View.GONE);
		}
		if (pro.is_get_back_return_money()) {
			viewHolder.txt_zhaohuibaopei.setVisibility(View.VISIBLE);
		} else {
			viewHolder.txt_zhaohuibaopei.setVisibility(View.GONE);
		}
		viewHolder.txt_title.setText(pro.product_title);
		viewHolder.txt_desc.setText(pro.product_info);
		String[] imgs_big = pro.getImgs_big();
		String[] imgs_small = pro.getImgs_small();
		// Binds thumbnails in order and stops after the third. Each bound thumbnail hides the
		// slots after it, so two thumbnails leave the third INVISIBLE. Null or empty entries are
		// skipped and leave their slot as it was. Each thumbnail's tags hold its own index and a
		// fresh copy of the large-image list, which photoclick reads.
		if (imgs_small != null && imgs_small.length > 0) {
			viewHolder.layout_imgs.setVisibility(View.VISIBLE);
			for (int i = 0; i < imgs_small.length; i++) {
				if (imgs_small[i] != null && !imgs_small[i].equals("")) {
					if (i == 0) {
						viewHolder.img_pro_first.setImageURI(Uri.parse(imgs_small[i]));
						viewHolder.img_pro_first.setVisibility(View.VISIBLE);
						viewHolder.img_pro_second.setVisibility(View.INVISIBLE);
						viewHolder.img_pro_third.setVisibility(View.INVISIBLE);
						viewHolder.img_pro_first.setOnClickListener(photoclick);
						viewHolder.img_pro_first.setTag(R.id.tag_first, 0);
						List<String> imgList = new ArrayList<String>();
						imgList.addAll(Arrays.asList(imgs_big));
						viewHolder.img_pro_first.setTag(R.id.tag_second, imgList);
					} else if (i == 1) {
						viewHolder.img_pro_second.setImageURI(Uri.parse(imgs_small[i]));
						viewHolder.img_pro_second.setVisibility(View.VISIBLE);
						viewHolder.img_pro_third.setVisibility(View.INVISIBLE);
						viewHolder.img_pro_second.setOnClickListener(photoclick);
						viewHolder.img_pro_second.setTag(R.id.tag_first, 1);
						List<String> imgList = new ArrayList<String>();
						imgList.addAll(Arrays.asList(imgs_big));
						viewHolder.img_pro_second.setTag(R.id.tag_second, imgList);
					} else if (i == 2) {
						viewHolder.img_pro_third.setImageURI(Uri.parse(imgs_small[i]));
						viewHolder.img_pro_third.setVisibility(View.VISIBLE);
						viewHolder.img_pro_third.setOnClickListener(photoclick);
						viewHolder.img_pro_third.setTag(R.id.tag_first, 2);
						List<String> imgList = new ArrayList<String>();
						imgList.addAll(Arrays.asList(imgs_big));
						viewHolder.img_pro_third.setTag(R.id.tag_second, imgList);
						break;
					}
				}
			}
		} else {
			viewHolder.layout_imgs.setVisibility(View.GONE);
		}
		// Comment tags follow the same pattern as the thumbnails: at most three, each one hiding
		// the later slots with GONE, and the whole block removed when there are none.
		if (pro.comment_tags != null && pro.comment_tags.size() > 0) {
			viewHolder.layout_commend.setVisibility(View.VISIBLE);
			for (int i = 0; i < pro.comment_tags.size(); i++) {
				CommentDataModel comm = pro.comment_tags.get(i);
				if (i == 0) {
					viewHolder.txt_commend_first.setText(comm.getTag_name());
					viewHolder.txt_commend_first.setVisibility(View.VISIBLE);
					viewHolder.txt_commend_second.setVisibility(View.GONE);
					viewHolder.txt_commend_third.setVisibility(View.GONE);
				} else if (i == 1) {
					viewHolder.txt_commend_second.setText(comm.getTag_name());
					viewHolder.txt_commend_second.setVisibility(View.VISIBLE);
					viewHolder.txt_commend_third.setVisibility(View.GONE);
				} else if (i == 2) {
					viewHolder.txt_commend_third.setText(comm.getTag_name());
					viewHolder.txt_commend_third.setVisibility(View.VISIBLE);
					break;
				}
			}
		} else {
			viewHolder.layout_commend.setVisibility(View.GONE);
		}

		// The card's click reads the product from this tag, so the recycled view always opens the
		// product from its latest bind.
		convertView.setTag(R.id.tag_first, pro);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProductInfoModel pro = (ProductInfoModel) v.getTag(R.id.tag_first);
				FendedexApp.mtaTrack("click_zhanghaodetail");
				Intent intent = new Intent(v.getContext(), GoodsInfoActivity.class);
				intent.putExtra("product_id", pro.product_id);
				intent.putExtra("is_hot_account", true);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Shared by all game tiles. It reads the Game from the tile's tag, opens its detail page with
	 * type 4, then records a click event.
	 */
	View.OnClickListener gameItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Game game = (Game) v.getTag();
			Intent intent = new Intent(activity, GameInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 4);
			bundle.putString("gameId", game.getGame_id());
			bundle.putString("gameName", game.getGame_name());
			intent.putExtras(bundle);
			activity.startActivity(intent);
			FendedexApp.mtaTrack("click_gamedetail");
		}
	};

	public interface IOnNewAndHotChangeListener {
		void refreshView(int type);
	}

	/**
	 * Opens the photo viewer on the full large-image list at the clicked thumbnail's index.
	 * getProView stores that index under tag_first and the list as an ArrayList under tag_second.
	 */
	View.OnClickListener photoclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, PhotoViewActivity.class);
			intent.putStringArrayListExtra("urls", (ArrayList) v.getTag(R.id.tag_second));
			intent.putExtra("pos", (int) v.getTag(R.id.tag_first));
			intent.putExtra("isMore", true);
			activity.startActivity(intent);
		}
	};

	/**
	 * Used by "all games" tiles, which carry no Game tag. It opens the game list with type 4 and
	 * records an event.
	 */
	View.OnClickListener moreGameClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(activity, GameListActivity.class);
			intent.putExtra("type", 4);
			activity.startActivity(intent);
			FendedexApp.mtaTrack("app_zhanghao_allgame");
		}
	};

}
