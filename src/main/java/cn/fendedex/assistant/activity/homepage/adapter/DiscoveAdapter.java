/*
 * Builds the rows of a discovery page for a ListView, where each MyGameDataItem supplies a type
 * code from 0 to 6 and a payload, and getView sends each position to the builder for that type.
 * Every builder inflates its layout only when no recycled view is passed in, keeps the looked-up
 * widgets in a holder stored as the view's tag, and rebinds the holder on every call. Banner rows
 * put their current list and indicator group into adapter fields, and the shared switch listeners
 * read those fields later, so a banner row must be bound before its listener fires. Navigation
 * tiles carry their BannerByTagModel in the tile's own tag, and a shared click listener reads it
 * back to open the link. setPwMsgNum only stores a count, which the peiwan row shows the next time
 * it is bound.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.detail.DividerItemDecoration;
import cn.fendedex.assistant.activity.rank.GameRankActivity;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.other.DiscoveryModel;
import cn.fendedex.assistant.http.vo.model.rank.RankGame;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;
import cn.fendedex.assistant.widget.ViewFlow;

import java.util.List;

public class DiscoveAdapter extends BaseAdapter {

  /**
   * Row type codes returned by MyGameDataItem.getType. ListView uses them as indices into its
   * recycling pools, so each must be at least 0 and below getViewTypeCount().
   */
  public static final int ITEM_HEAD_NAVI = 0;
  public static final int ITEM_HEAD_BANNER = 1;
  public static final int ITEM_MIDDLE_NAVI = 2;
  public static final int ITEM_PEIWAN = 3;
  public static final int ITEM_BOTTOM_BANNER = 4;
  public static final int ITEM_RANK = 5;
  public static final int ITEM_RANK_GAME_VIEW = 6;

  /**
   * Head banner list from the latest head banner bind. switchListener divides by its size, so it
   * has to be set and non-empty before a switch event arrives.
   */
  private List<BannerByTagModel> advs;
  /**
   * Counterpart of advs for the bottom banner row, read by bottomSwitchListener.
   */
  private List<BannerByTagModel> advsBottomBanner;

  /**
   * Indicator of the head banner row bound most recently. switchListener checks its buttons.
   */
  private RadioGroup rg;
  /**
   * Indicator of the bottom banner row bound most recently, used by bottomSwitchListener.
   */
  private RadioGroup rgBottomBanner;
  private Activity mContext;
  /**
   * Rows of the list, kept by reference rather than copied. The caller can change it and then
   * refresh the list view.
   */
  private List<MyGameDataItem> datalist;
  private LayoutInflater inflater;
  /**
   * New-message count for the peiwan row. getPwView shows a badge only when this is above 0.
   */
  private int pwMsgNum = 0;
  /**
   * Made on the first peiwan bind and added to that row's RecyclerView. Later binds see it is
   * non-null and skip adding, so a reused row does not collect duplicate decorations.
   */
  private DividerItemDecoration divideritem = null;
  /**
   * Read by getRankeGameView to decide whether the discount label may appear at all.
   */
  private boolean showDiscountInfo = true;//是否显示折扣信息，比如1折起

  /**
   * The inflater comes from the activity and is reused by every builder below.
   */
  public DiscoveAdapter(Activity context, List<MyGameDataItem> datalist) {
    this.mContext = context;
    this.datalist = datalist;
    inflater = LayoutInflater.from(mContext);

    pwMsgNum = 0;

    //华为渠道屏蔽折扣信息
    showDiscountInfo = !"huawei".equals(FendedexApp.getInstallChannel());
  }

  public void setPwMsgNum(int pwMsgNum) {
    this.pwMsgNum = pwMsgNum;
  }

  @Override
  public int getCount() {
    // Calls size() without a null check, so datalist must be non-null whenever the list asks for a
    // count.
    return datalist.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the row's payload, not the MyGameDataItem wrapper. Gives null for an empty list or a
    // position past the end.
    if (datalist != null && datalist.size() > 0 && position < datalist.size()) {
      return datalist.get(position).getData();
    }
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getViewTypeCount() {
    // Must be one more than the largest type code: codes 0 to 6 give 7.
    return 7;
  }

  @Override
  public int getItemViewType(int position) {
    return datalist.get(position).getType();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A type code that matches no case leaves view null, and that null is returned.
    int viewType = getItemViewType(position);
    View view = null;
    switch (viewType) {
      case ITEM_HEAD_NAVI:
        view = getHeadNaviView(position, convertView, parent);
        break;
      case ITEM_HEAD_BANNER:
        view = getHeadBannerView(position, convertView, parent);
        break;
      case ITEM_MIDDLE_NAVI:
        view = getMiddleNavView(position, convertView, parent);
        break;
      case ITEM_PEIWAN:
        view = getPwView(position, convertView, parent);
        break;
      case ITEM_BOTTOM_BANNER:
        view = getBottomBannerView(position, convertView, parent);
        break;
      case ITEM_RANK:
        view = getRankView(position, convertView, parent);
        break;
      case ITEM_RANK_GAME_VIEW:
        view = getRankeGameView(position, convertView, parent);
        break;
    }
    return view;
  }

  /**
   * 游戏条目
   */
  private View getRankeGameView(int position, View convertView, ViewGroup parent) {
    // Standard holder pattern: inflate and tag only when nothing is recycled, otherwise take the
    // holder from the tag.
    View view = convertView;
    RankGameViewHolder viewHolder;
    if (convertView == null) {
      view = inflater.inflate(R.layout.item_rank_game, null);
      viewHolder = new RankGameViewHolder(view);
      view.setTag(viewHolder);
    } else {
      viewHolder = (RankGameViewHolder) view.getTag();
    }
    // The payload must be a RankGame for this row type, or the cast fails.
    final RankGame game = (RankGame) datalist.get(position).getData();
    // The image is set only when a URL exists.
    if (game.game_pic != null && !game.game_pic.equals("")) {
      Uri uri = Uri.parse(game.game_pic);
      viewHolder.img_game.setImageURI(uri);
    }
    viewHolder.txt_name.setText(game.game_name);

    // The label shows only for a discount strictly between 0 and 10, and only when the channel
    // allows it. For example 3.5 shows, while 0 or 10 hides the label.
    if(showDiscountInfo && game.rech_highest_discount > 0 &&  game.rech_highest_discount < 10){
      viewHolder.txt_discount.setVisibility(View.VISIBLE);
      viewHolder.txt_discount.setText(StringUtil.getDoubleWithoutPointZero(game.rech_highest_discount) + "折起");
    }else{
      viewHolder.txt_discount.setVisibility(View.GONE);
    }

    if (game.user_desc != null && !game.user_desc.equals("")) {
      viewHolder.txt_user_like.setText(game.user_desc);
      viewHolder.txt_user_like.setVisibility(View.VISIBLE);
    } else {
      viewHolder.txt_user_like.setVisibility(View.GONE);
    }
    viewHolder.txt_desc.setText(game.bottom_txt);

    // The download button needs both a URL and a download_switch above 0 in the stored app config.
    // Otherwise it is removed from the layout.
    if (game.download_url != null && !game.download_url.equals("") && FendedexAppPrefs.getAppConfigData().download_switch > 0) {
      viewHolder.btn_down_or_start.setVisibility(View.VISIBLE);
      viewHolder.btn_down_or_start.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          // On Wi-Fi the download is queued at once. On other networks a tip dialog is shown
          // instead, with the same id, name, image and trimmed URL.
          if (APNUtil.isWifiNetworkAvailable(mContext)) {
            DownLoadFileUtils.addDownLoad(game.game_id, game.game_name, game.game_pic, game.download_url.trim(), mContext);
          } else {
            DownLoadFileUtils.showDownLoadTipDialog(mContext, game.game_id, game.game_name, game.game_pic, game.download_url.trim());
          }
        }
      });
    } else {
      viewHolder.btn_down_or_start.setVisibility(View.GONE);
    }
    // All three tag labels are hidden first, so a recycled row keeps no tags from an earlier game
    // that had more of them.
    viewHolder.txt_first_tag.setVisibility(View.GONE);
    viewHolder.txt_second_tag.setVisibility(View.GONE);
    viewHolder.txt_third_tag.setVisibility(View.GONE);
    // Only the first three tags are used; the loop stops after index 2. For example ["a", "", "c",
    // "d"] shows a, hides the second label, shows c and ignores d.
    if (game.tags != null && game.tags.size() > 0) {
      int index = 0;
      for (String tagName : game.tags) {
        if (index == 0) {
          if (tagName != null && !tagName.equals("")) {
            viewHolder.txt_first_tag.setVisibility(View.VISIBLE);
            viewHolder.txt_first_tag.setText(tagName);
          } else {
            viewHolder.txt_first_tag.setVisibility(View.GONE);
          }
        } else if (index == 1) {
          if (tagName != null && !tagName.equals("")) {
            viewHolder.txt_second_tag.setVisibility(View.VISIBLE);
            viewHolder.txt_second_tag.setText(tagName);
          } else {
            viewHolder.txt_second_tag.setVisibility(View.GONE);
          }
        } else if (index == 2) {
          if (tagName != null && !tagName.equals("")) {
            viewHolder.txt_third_tag.setVisibility(View.VISIBLE);
            viewHolder.txt_third_tag.setText(tagName);
          } else {
            viewHolder.txt_third_tag.setVisibility(View.GONE);
          }
          break;
        }
        index++;
      }
    }
    // Only the item marked last in its group shows the extra spacer.
    if (datalist.get(position).isLast()) {
      viewHolder.view_space.setVisibility(View.VISIBLE);
    } else {
      viewHolder.view_space.setVisibility(View.GONE);
    }
    // A tap on the whole row opens GameInfoActivity with the game's id, name and image URL as
    // extras.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        Intent intent = new Intent(mContext, GameInfoActivity.class);
        intent.putExtra("gameId", game.game_id);
        intent.putExtra("gameName", game.game_name);
        intent.putExtra("game_image_url", game.game_pic);
        mContext.startActivity(intent);
      }
    });
    return view;
  }

  /**
   * 游戏排行
   */
  private View getRankView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    RankViewHolder viewHolder;
    if (convertView == null) {
      view = inflater.inflate(R.layout.item_discovery_rank, null);
      viewHolder = new RankViewHolder(view);
      ViewGroup.LayoutParams params = viewHolder.img_banner.getLayoutParams();
      // "window" is the value of Context.WINDOW_SERVICE. The height is set only when the view is
      // first inflated, so recycled views keep the height they got then.
      int width = ((WindowManager) mContext.getSystemService("window")).getDefaultDisplay().getWidth();
      // The banner height is about 5/18 of the screen width. For example a width of 1080 gives
      // (int) 300.00002 = 300.
      params.height = (int) (width * 0.2777778f);
      viewHolder.img_banner.setLayoutParams(params);
      view.setTag(viewHolder);
    } else {
      viewHolder = (RankViewHolder) view.getTag();
    }
    // The payload must be a DiscoveryModel.DiscoveRank for this row type.
    final DiscoveryModel.DiscoveRank rank = (DiscoveryModel.DiscoveRank) datalist.get(position).getData();
    viewHolder.txt_title.setText(rank.rank_name);
    // "More" opens GameRankActivity and passes rank_id under the key "id".
    viewHolder.layout_more.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        Intent intent = new Intent(mContext, GameRankActivity.class);
        intent.putExtra("id", rank.rank_id);
        mContext.startActivity(intent);
      }
    });
    if (rank.rank_desc != null && !rank.rank_desc.equals("")) {
      viewHolder.txt_desc.setText(rank.rank_desc);
      viewHolder.txt_desc.setVisibility(View.VISIBLE);
    } else {
      viewHolder.txt_desc.setVisibility(View.GONE);
    }
    // Without an image URL the banner is hidden. With one, a tap first records a tracking event
    // named after the rank, then loads rank_url as a web page.
    if (rank.rank_image != null && !rank.rank_image.equals("")) {
      Uri uri = Uri.parse(rank.rank_image);
      viewHolder.img_banner.setImageURI(uri);
      viewHolder.img_banner.setVisibility(View.VISIBLE);
      viewHolder.img_banner.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          FendedexApp.mtaTrack("discover_rank_banner", rank.rank_name);
          UILoader.loadWebPage(mContext, rank.rank_url);
        }
      });
    } else {
      viewHolder.img_banner.setVisibility(View.GONE);
    }
    return view;
  }

  /**
   * 中间banner
   */

  private View getBottomBannerView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    BannerViewHolder viewHolder;

    // The field is set before any other step, so bottomSwitchListener takes its modulo over the
    // list of this row.
    advsBottomBanner = (List<BannerByTagModel>) datalist.get(position).getData();
    if (convertView == null) {
      view = inflater.inflate(R.layout.layout_banner, null);
      viewHolder = new BannerViewHolder(view);
      view.setTag(viewHolder);
      ViewGroup.LayoutParams params = viewHolder.viewflow.getLayoutParams();
      int width = ((WindowManager) mContext.getSystemService("window")).getDefaultDisplay().getWidth();
      // The bottom banner is half the screen width tall. For example a width of 1080 gives 540.
      params.height = (int) (width * 0.5f);
      viewHolder.viewflow.setLayoutParams(params);
    } else {
      viewHolder = (BannerViewHolder) view.getTag();
    }

    // 底部幻灯
    if (advsBottomBanner != null && advsBottomBanner.size() > 0) {
      ViewFlowAdapter bottomBanneradapter;
      // 幻灯片
      List<BannerByTagModel> currentBottomAdvs = advsBottomBanner;
      // Repeats the size check just made on the same list, so this branch runs exactly when the
      // outer one does.
      if (currentBottomAdvs != null && currentBottomAdvs.size() > 0) {
        // The shared field now points at this row's indicator, which bottomSwitchListener updates.
        rgBottomBanner = viewHolder.indicator;
        // A new ViewFlowAdapter is built on every bind, with its own tracking label for this
        // banner position.
        bottomBanneradapter = new ViewFlowAdapter(mContext, advsBottomBanner, "discover_middle_ad");
        viewHolder.viewflow.setAdapter(bottomBanneradapter);
        viewHolder.viewflow.setmSideBuffer(advsBottomBanner.size());
        viewHolder.viewflow.setOnViewSwitchListener(bottomSwitchListener);
        // Creates one indicator button per banner.
        Utils.setIndicatorIcon(viewHolder.indicator, advsBottomBanner.size(), mContext);

        // A single banner gets no auto-advance and keeps its default selection.
        if (advsBottomBanner.size() > 1) {
          // Starts at a multiple of the list size, so the listener's modulo maps the starting
          // position to index 0. For example 3 banners give 3000, and 3000 % 3 = 0.
          viewHolder.viewflow.setSelection(advsBottomBanner.size() * 1000);
          // The banner advances every 6000 ms once the timer starts.
          viewHolder.viewflow.setTimeSpan(6000L);
          viewHolder.viewflow.startAutoFlowTimer();
        }
      }
    }
    viewHolder.view_space_bottom.setVisibility(View.VISIBLE);
    return view;
  }

  /**
   * 陪玩View
   */
  private View getPwView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    PwViewHolder viewHolder;
    if (convertView == null) {
      view = inflater.inflate(R.layout.item_discovery_peiwan, null);
      viewHolder = new PwViewHolder(view);
      view.setTag(viewHolder);
    } else {
      viewHolder = (PwViewHolder) view.getTag();
    }
    viewHolder.layout_more.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });

    viewHolder.txt_peiwan_msg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    // The badge text is the count followed by a fixed suffix. A count of 0 or less hides the
    // badge.
    if (pwMsgNum > 0) {
      viewHolder.txt_peiwan_msg.setText(pwMsgNum + "条新消息");
      viewHolder.txt_peiwan_msg.setVisibility(View.VISIBLE);
    } else {
      viewHolder.txt_peiwan_msg.setVisibility(View.GONE);
    }
    // The payload is taken as a raw List and passed straight to the adapter below.
    List peiwanDataList = (List) datalist.get(position).getData();
    // A new horizontal layout manager is attached on every bind, replacing the one the reused
    // RecyclerView had.
    LinearLayoutManager manager = new LinearLayoutManager(mContext);
    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
    viewHolder.recyclerview.setLayoutManager(manager);
    if (divideritem == null) {
      divideritem = new DividerItemDecoration(mContext, 0, FendedexApp.dipToPx(10), Color.WHITE);
      viewHolder.recyclerview.addItemDecoration(divideritem);
    }
    // A new adapter is built on each bind with the peiwan list, a tracking label and the item
    // layout.
    RecyclerViewHomeYuYueAdapter madapter = new RecyclerViewHomeYuYueAdapter(mContext, peiwanDataList, "discover_pweiwan_ad", R.layout.item_recycler_dis_pw);
    viewHolder.recyclerview.setAdapter(madapter);
    return view;
  }

  /**
   * Fills up to five tiles from the payload list in order. Tiles with no item become INVISIBLE, so
   * the shown tiles keep their places. For example 3 items show tiles one to three and blank tiles
   * four and five. Items after the fifth are ignored. The first tile's visibility is never
   * changed, and an empty or null list leaves a recycled view as it was.
   */
  private View getMiddleNavView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    MiddleNaviViewHolder viewHolder;
    if (convertView == null) {
      view = inflater.inflate(R.layout.item_discovery_five_navi, null);
      viewHolder = new MiddleNaviViewHolder(view);
      view.setTag(viewHolder);
    } else {
      viewHolder = (MiddleNaviViewHolder) view.getTag();
    }
    List<BannerByTagModel> five_datalist = (List<BannerByTagModel>) datalist.get(position).getData();
    if (five_datalist != null && five_datalist.size() > 0) {
      BannerByTagModel model = five_datalist.get(0);
      viewHolder.txt_first.setText(model.getName());
      if (model.getImage_url() != null && !model.getImage_url().equals("")) {
        Uri uri = Uri.parse(model.getImage_url());
        viewHolder.img_first.setImageURI(uri);
      }
      // The model's bubble text is shown as a small label with its own pop-in animation.
      setSpeedEnterDis(model.getBubble(), viewHolder.txt_first_dis);
      // The model goes into the tile's tag, where bottomNavOnclickListener reads it back.
      viewHolder.layout_first.setTag(model);
      viewHolder.layout_first.setOnClickListener(bottomNavOnclickListener);

      if (five_datalist.size() > 1) {
        viewHolder.layout_second.setVisibility(View.VISIBLE);
        model = five_datalist.get(1);
        viewHolder.txt_second.setText(model.getName());
        if (model.getImage_url() != null && !model.getImage_url().equals("")) {
          Uri uri = Uri.parse(model.getImage_url());
          viewHolder.img_second.setImageURI(uri);
        }
        setSpeedEnterDis(model.getBubble(), viewHolder.txt_second_dis);
        viewHolder.layout_second.setTag(model);
        viewHolder.layout_second.setOnClickListener(bottomNavOnclickListener);

        if (five_datalist.size() > 2) {
          viewHolder.layout_third.setVisibility(View.VISIBLE);
          model = five_datalist.get(2);
          viewHolder.txt_third.setText(model.getName());
          if (model.getImage_url() != null && !model.getImage_url().equals("")) {
            Uri uri = Uri.parse(model.getImage_url());
            viewHolder.img_third.setImageURI(uri);
          }
          setSpeedEnterDis(model.getBubble(), viewHolder.txt_third_dis);
          viewHolder.layout_third.setTag(model);
          viewHolder.layout_third.setOnClickListener(bottomNavOnclickListener);
          if (five_datalist.size() > 3) {
            viewHolder.layout_forth.setVisibility(View.VISIBLE);
            model = five_datalist.get(3);
            viewHolder.txt_forth.setText(model.getName());
            if (model.getImage_url() != null && !model.getImage_url().equals("")) {
              Uri uri = Uri.parse(model.getImage_url());
              viewHolder.img_forth.setImageURI(uri);
            }
            setSpeedEnterDis(model.getBubble(), viewHolder.txt_forth_dis);
            viewHolder.layout_forth.setTag(model);
            viewHolder.layout_forth.setOnClickListener(bottomNavOnclickListener);

            if (five_datalist.size() > 4) {
              viewHolder.layout_fifth.setVisibility(View.VISIBLE);
              model = five_datalist.get(4);
              viewHolder.txt_fifth.setText(model.getName());
              if (model.getImage_url() != null && !model.getImage_url().equals("")) {
                Uri uri = Uri.parse(model.getImage_url());
                viewHolder.img_fifth.setImageURI(uri);
              }
              setSpeedEnterDis(model.getBubble(), viewHolder.txt_fifth_dis);
              viewHolder.layout_fifth.setTag(model);
              viewHolder.layout_fifth.setOnClickListener(bottomNavOnclickListener);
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
      // The islast flag of the last model in the list chooses the spacer. When it is set, the end
      // spacer is shown and the middle one removed; otherwise the opposite.
      if (five_datalist.get(five_datalist.size() - 1).islast()) {
        viewHolder.view_last_space.setVisibility(View.VISIBLE);
        viewHolder.view_middle_space.setVisibility(View.GONE);
      } else {
        viewHolder.view_middle_space.setVisibility(View.VISIBLE);
        viewHolder.view_last_space.setVisibility(View.GONE);
      }
    }
    return view;
  }

  private View getHeadBannerView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    BannerViewHolder viewHolder;
    // Set before inflation so switchListener's modulo uses this row's list.
    advs = (List<BannerByTagModel>) datalist.get(position).getData();
    if (convertView == null) {
      view = inflater.inflate(R.layout.layout_banner, null);
      viewHolder = new BannerViewHolder(view);
      view.setTag(viewHolder);
      ViewGroup.LayoutParams params = viewHolder.viewflow.getLayoutParams();
      int width = ((WindowManager) mContext.getSystemService("window")).getDefaultDisplay().getWidth();
      // Same ratio as the rank banner. For example a width of 720 gives 200.
      params.height = (int) (width * 0.2777778f);
      viewHolder.viewflow.setLayoutParams(params);
    } else {
      viewHolder = (BannerViewHolder) view.getTag();
    }
    // 顶部幻灯
    if (advs != null && advs.size() > 0) {
      ViewFlowAdapter headerBanneradapter;
      // 幻灯片
      List<BannerByTagModel> currentAdvs = advs;
      if (currentAdvs != null && currentAdvs.size() > 0) {
        // Points the shared indicator field at this row, for switchListener.
        rg = viewHolder.indicator;
        headerBanneradapter = new ViewFlowAdapter(mContext, advs, "discover_head_banner");
        viewHolder.viewflow.setAdapter(headerBanneradapter);
        viewHolder.viewflow.setmSideBuffer(advs.size());
        viewHolder.viewflow.setOnViewSwitchListener(switchListener);
        Utils.setIndicatorIcon(viewHolder.indicator, advs.size(), mContext);

        if (advs.size() > 1) {
          // The start index is a multiple of the list size. For example 4 banners give 4000, and
          // 4000 % 4 = 0, the first indicator.
          viewHolder.viewflow.setSelection(advs.size() * 1000);
          viewHolder.viewflow.setTimeSpan(6000L);
          viewHolder.viewflow.startAutoFlowTimer();
        }
      }
    }

    // The bottom spacer of the banner layout is always shown, whatever the data.
    viewHolder.view_space_bottom.setVisibility(View.VISIBLE);
    return view;
  }

  /**
   * Same ladder as getMiddleNavView, but with four tiles and no spacer handling. For example 2
   * items show tiles one and two and make three and four INVISIBLE.
   */
  private View getHeadNaviView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    HeadNaviViewHolder viewHolder;
    if (convertView == null) {
      view = inflater.inflate(R.layout.item_discovery_head_navi, null);
      viewHolder = new HeadNaviViewHolder(view);
      view.setTag(viewHolder);
    } else {
      viewHolder = (HeadNaviViewHolder) view.getTag();
    }
    List<BannerByTagModel> four_datalist = (List<BannerByTagModel>) datalist.get(position).getData();
    if (four_datalist != null && four_datalist.size() > 0) {
      BannerByTagModel model = four_datalist.get(0);
      viewHolder.txt_first.setText(model.getName());
      if (model.getImage_url() != null && !model.getImage_url().equals("")) {
        Uri uri = Uri.parse(model.getImage_url());
        viewHolder.img_first.setImageURI(uri);
      }
      setSpeedEnterDis(model.getBubble(), viewHolder.txt_first_dis);
      viewHolder.layout_first.setTag(model);
      // The tiles of this row share headNavOnclickListener, which reads the model from the tag set
      // just above.
      viewHolder.layout_first.setOnClickListener(headNavOnclickListener);

      if (four_datalist.size() > 1) {
        viewHolder.layout_second.setVisibility(View.VISIBLE);
        model = four_datalist.get(1);
        viewHolder.txt_second.setText(model.getName());
        if (model.getImage_url() != null && !model.getImage_url().equals("")) {
          Uri uri = Uri.parse(model.getImage_url());
          viewHolder.img_second.setImageURI(uri);
        }
        setSpeedEnterDis(model.getBubble(), viewHolder.txt_second_dis);
        viewHolder.layout_second.setTag(model);
        viewHolder.layout_second.setOnClickListener(headNavOnclickListener);

        if (four_datalist.size() > 2) {
          viewHolder.layout_third.setVisibility(View.VISIBLE);
          model = four_datalist.get(2);
          viewHolder.txt_third.setText(model.getName());
          if (model.getImage_url() != null && !model.getImage_url().equals("")) {
            Uri uri = Uri.parse(model.getImage_url());
            viewHolder.img_third.setImageURI(uri);
          }
          setSpeedEnterDis(model.getBubble(), viewHolder.txt_third_dis);
          viewHolder.layout_third.setTag(model);
          viewHolder.layout_third.setOnClickListener(headNavOnclickListener);

          if (four_datalist.size() > 3) {
            viewHolder.layout_forth.setVisibility(View.VISIBLE);
            model = four_datalist.get(3);
            viewHolder.txt_forth.setText(model.getName());
            if (model.getImage_url() != null && !model.getImage_url().equals("")) {
              Uri uri = Uri.parse(model.getImage_url());
              viewHolder.img_forth.setImageURI(uri);
            }
            setSpeedEnterDis(model.getBubble(), viewHolder.txt_forth_dis);
            viewHolder.layout_forth.setTag(model);
            viewHolder.layout_forth.setOnClickListener(headNavOnclickListener);
          } else {
            viewHolder.layout_forth.setVisibility(View.INVISIBLE);
          }

        } else {
          viewHolder.layout_third.setVisibility(View.INVISIBLE);
          viewHolder.layout_forth.setVisibility(View.INVISIBLE);
        }
      } else {
        viewHolder.layout_second.setVisibility(View.INVISIBLE);
        viewHolder.layout_third.setVisibility(View.INVISIBLE);
        viewHolder.layout_forth.setVisibility(View.INVISIBLE);
      }
    }
    return view;
  }

  /**
   * Reads the BannerByTagModel stored in the tapped tile's tag. It opens the link with the tile's
   * name and share fields only when the link is non-empty, so a tile without a link does nothing.
   */
  View.OnClickListener headNavOnclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              BannerByTagModel model = (BannerByTagModel) v.getTag();
              if (model.getLink() != null && !model.getLink().equals("")) {
          // "discover_head_nav" tells apart taps from the head row and taps from the middle row.
          UILoader.loadHuodongUrl(mContext, "discover_head_nav", model.getLink(), model.getName(), model.getShare_desc(), model.getShare_logo());
              }
            }
  };

  /**
   * Same as headNavOnclickListener, used by the five-tile middle row with its own source label.
   */
  View.OnClickListener bottomNavOnclickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      BannerByTagModel model = (BannerByTagModel) v.getTag();
      if (model.getLink() != null && !model.getLink().equals("")) {
        UILoader.loadHuodongUrl(mContext, "discover_bottom_nav", model.getLink(), model.getName(), model.getShare_desc(), model.getShare_logo());
      }
    }
  };

  /**
   * Turns the ViewFlow's position into a banner index with a modulo. The result goes to
   * RadioGroup.check, which takes a view id, so the indicator buttons need ids equal to their
   * indices. Dividing by advs.size() requires a non-empty list.
   */
  ViewFlow.ViewSwitchListener switchListener = new ViewFlow.ViewSwitchListener() {
    @Override
    public void onSwitched(View view, int position) {
      rg.check(position % advs.size());
    }
  };

  /**
   * Bottom banner version of switchListener, using rgBottomBanner and advsBottomBanner.
   */
  ViewFlow.ViewSwitchListener bottomSwitchListener = new ViewFlow.ViewSwitchListener() {
    @Override
    public void onSwitched(View view, int position) {
      rgBottomBanner.check(position % advsBottomBanner.size());
    }
  };

  /**
   * Widget cache for the four-tile head row. Each tile has a container, an image, a name and a
   * bubble label.
   */
  public class HeadNaviViewHolder {
    RelativeLayout layout_first;
    com.facebook.drawee.view.SimpleDraweeView img_first;
    TextView txt_first;
    TextView txt_first_dis;

    RelativeLayout layout_second;
    com.facebook.drawee.view.SimpleDraweeView img_second;
    TextView txt_second;
    TextView txt_second_dis;

    RelativeLayout layout_third;
    com.facebook.drawee.view.SimpleDraweeView img_third;
    TextView txt_third;
    TextView txt_third_dis;

    RelativeLayout layout_forth;
    com.facebook.drawee.view.SimpleDraweeView img_forth;
    TextView txt_forth;
    TextView txt_forth_dis;

    /**
     * The ids are the same for each tile layout. Only the suffix differs by slot.
     */
    public HeadNaviViewHolder(View view) {
      layout_first = (RelativeLayout) view.findViewById(R.id.layout_first);
      img_first = (com.facebook.drawee.view.SimpleDraweeView) view.findViewById(R.id.img_first);
      txt_first = (TextView) view.findViewById(R.id.txt_first);
      txt_first_dis = (TextView) view.findViewById(R.id.txt_first_dis);

      layout_second = (RelativeLayout) view.findViewById(R.id.layout_second);
      img_second = (com.facebook.drawee.view.SimpleDraweeView) view.findViewById(R.id.img_second);
      txt_second = (TextView) view.findViewById(R.id.txt_second);
      txt_second_dis = (TextView) view.findViewById(R.id.txt_second_dis);

      layout_third = (RelativeLayout) view.findViewById(R.id.layout_third);
      img_third = (com.facebook.drawee.view.SimpleDraweeView) view.findViewById(R.id.img_third);
      txt_third = (TextView) view.findViewById(R.id.txt_third);
      txt_third_dis = (TextView) view.findViewById(R.id.txt_third_dis);

      layout_forth = (RelativeLayout) view.findViewById(R.id.layout_forth);
      img_forth = (com.facebook.drawee.view.SimpleDraweeView) view.findViewById(R.id.img_forth);
      txt_forth = (TextView) view.findViewById(R.id.txt_forth);
      txt_forth_dis = (TextView) view.findViewById(R.id.txt_forth_dis);
    }
  }

  /**
   * Widget cache for the five-tile middle row, plus the two spacers chosen by the last item's
   * islast flag.
   */
  public class MiddleNaviViewHolder {
    RelativeLayout layout_first;
    com.facebook.drawee.view.SimpleDraweeView img_first;
    TextView txt_first;
    TextView txt_first_dis;

    RelativeLayout layout_second;
    com.facebook.drawee.view.SimpleDraweeView img_second;
    TextView txt_second;
    TextView txt_second_dis;

    RelativeLayout layout_third;
    com.facebook.drawee.view.SimpleDraweeView img_third;
    TextView txt_third;
    TextView txt_third_dis;

    RelativeLayout layout_forth;
    com.facebook.drawee.view.SimpleDraweeView img_forth;
    TextView txt_forth;
    TextView txt_forth_dis;

    RelativeLayout layout_fifth;
    com.facebook.drawee.view.SimpleDraweeView img_fifth;
    TextView txt_fifth;
    TextView txt_fifth_dis;

    View view_middle_space;
    View view_last_space;

    public MiddleNaviViewHolder(View view) {
      layout_first = (RelativeLayout) view.findViewById(R.id.layout_first);
      img_first = (com.facebook.drawee.view.SimpleDraweeView) view.findViewById(R.id.img_first);
      txt_first = (TextView) view.findViewById(R.id.txt_first);
      txt_first_dis = (TextView) view.findViewById(R.id.txt_first_dis);

      layout_second = (RelativeLayout) view.findViewById(R.id.layout_second);
      img_second = (com.facebook.drawee.view.SimpleDraweeView) view.findViewById(R.id.img_second);
      txt_second = (TextView) view.findViewById(R.id.txt_second);
      txt_second_dis = (TextView) view.findViewById(R.id.txt_second_dis);

      layout_third = (RelativeLayout) view.findViewById(R.id.layout_third);
      img_third = (com.facebook.drawee.view.SimpleDraweeView) view.findViewById(R.id.img_third);
      txt_third = (TextView) view.findViewById(R.id.txt_third);
      txt_third_dis = (TextView) view.findViewById(R.id.txt_third_dis);

      layout_forth = (RelativeLayout) view.findViewById(R.id.layout_forth);
      img_forth = (com.facebook.drawee.view.SimpleDraweeView) view.findViewById(R.id.img_forth);
      txt_forth = (TextView) view.findViewById(R.id.txt_forth);
      txt_forth_dis = (TextView) view.findViewById(R.id.txt_forth_dis);

      layout_fifth = (RelativeLayout) view.findViewById(R.id.layout_fifth);
      img_fifth = (com.facebook.drawee.view.SimpleDraweeView) view.findViewById(R.id.img_fifth);
      txt_fifth = (TextView) view.findViewById(R.id.txt_fifth);
      txt_fifth_dis = (TextView) view.findViewById(R.id.txt_fifth_dis);

      view_middle_space = view.findViewById(R.id.view_middle_space);
      view_last_space = view.findViewById(R.id.view_last_space);

    }
  }

  /**
   * Widget cache for the peiwan row: the message badge, the "more" area and the horizontal
   * RecyclerView.
   */
  public class PwViewHolder {
    TextView txt_peiwan_msg;
    LinearLayout layout_more;
    RecyclerView recyclerview;

    public PwViewHolder(View view) {
      layout_more = (LinearLayout) view.findViewById(R.id.layout_more);
      txt_peiwan_msg = (TextView) view.findViewById(R.id.txt_peiwan_msg);
      recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
    }
  }

  /**
   * Shows the bubble text in bold, or removes the label when the text is null or empty. The pop-in
   * animation plays only when the label was not visible before, so rebinding a label that is
   * already shown does not replay it.
   */
  private void setSpeedEnterDis(String msg, TextView txt_msg) {
    // Grows from zero to full size in both directions, pivoting at the label's left edge and
    // bottom (0 and 1 relative to itself).
    Animation scaleAnimatin = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
    scaleAnimatin.setDuration(1000);
    boolean wasVisible = false;
    if (txt_msg.getVisibility() == View.VISIBLE) {
      wasVisible = true;
    }
    TextPaint tp = txt_msg.getPaint();
    // Fake bold is set on the label's own paint on every call, whether or not text is shown.
    tp.setFakeBoldText(true);
    if (msg != null && !msg.equals("")) {
      txt_msg.setVisibility(View.VISIBLE);
      txt_msg.setText(msg);
      if (!wasVisible) {
        txt_msg.startAnimation(scaleAnimatin);
      }
    } else {
      txt_msg.setVisibility(View.GONE);
    }
  }

  /**
   * Widget cache for the rank row: title, "more" area, description and banner image.
   */
  public class RankViewHolder {
    TextView txt_title;
    LinearLayout layout_more;
    TextView txt_desc;
    com.facebook.drawee.view.SimpleDraweeView img_banner;

    public RankViewHolder(View view) {
      txt_title = (TextView) view.findViewById(R.id.txt_title);
      layout_more = (LinearLayout) view.findViewById(R.id.layout_more);
      txt_desc = (TextView) view.findViewById(R.id.txt_desc);
      img_banner = (com.facebook.drawee.view.SimpleDraweeView) view.findViewById(R.id.img_banner);
    }
  }
}
