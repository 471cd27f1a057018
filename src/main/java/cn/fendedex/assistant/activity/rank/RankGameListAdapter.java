/*
 * Shows a ranked list of RankGame entries in a ListView using two row layouts. Row 0 holds the
 * first three entries side by side under the list title, and each later row shows one entry,
 * starting with the fourth. getCount folds the first three entries into that single row. getView
 * picks the layout by position, and getNormalView shifts the position by two to reach the matching
 * list entry. Each bound entry's button either starts a download or opens GameInfoActivity,
 * depending on its download URL and the config download switch. The list is kept by reference, not
 * copied.
 */
package cn.fendedex.assistant.activity.rank;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.homepage.adapter.RankGameViewHolder;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.http.vo.model.rank.RankGame;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;

import java.util.List;

public class RankGameListAdapter extends BaseAdapter {

    /**
     * Values returned by getItemViewType; ListView requires them to lie in 0 to getViewTypeCount()
     * - 1, so they must stay 0 and 1 while the count is 2.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * Used for inflating, reading strings, starting GameInfoActivity and as the context passed to
     * the download helpers.
     */
    private Activity context;
    private LayoutInflater inflater;
    List<RankGame> list;
    /**
     * Shown only in the header of the top row.
     */
    String title;
    /**
     * Read once here, and only the three top slots use this cached value; normal rows re-read
     * download_switch on every bind, so a config change after construction affects only normal
     * rows.
     */
    boolean isShowDown;
    /** 是否显示折扣信息 */
    boolean showDiscountInfo = true;

    public RankGameListAdapter(Activity context, String title, List<RankGame> list) {
        this.context = context;
        this.list = list;
        this.title = title;
        inflater = LayoutInflater.from(context);
        // A download_switch of 0 or below turns the install button in the top slots into a details
        // button.
        isShowDown = FendedexAppPrefs.getAppConfigData().download_switch > 0;
        // Discount labels are hidden in every row when the install channel equals the single
        // channel literal checked here.
        showDiscountInfo = !"huawei".equals(FendedexApp.getInstallChannel());
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position uses the three-entry layout; every other position is a single
        // entry.
        if (position == 0)
            return TYPE_TOP;
        else
            return TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // Null and empty lists give 0 rows. One to three entries give 1 row, which is the top row
        // alone. For ten entries the count is 10 - 2 = 8: the top row holds indices 0-2, and
        // positions 1-7 show indices 3-9.
        if (list == null || list.size() == 0)
            return 0;
        if (list.size() > 0 && list.size() <= 3)
            return 1;
        else// 前三名合并在第一行
            return list.size() - 2;
    }

    @Override
    public Object getItem(int position) {
        // Neither getItem nor getItemId is used to look up entries; rows read the list directly by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout choice must use getItemViewType, so a recycled convertView always has the
        // layout the branch expects.
        int type = getItemViewType(position);
        if (type == TYPE_TOP) {
            convertView = getTopView(position, convertView, parent);
        } else {
            convertView = getNormalView(position, convertView, parent);
        }
        return convertView;
    }

    /**
     * Binds one ranked entry into a recycled or newly inflated row. Every view that depends on the
     * entry is set or hidden on each call, so no data from an earlier entry stays on a reused row.
     */
    private View getNormalView(int position, View convertView, ViewGroup parent) {
        final RankGameViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_home_new_hot, parent, false);
            holder = new RankGameViewHolder(true, convertView);
            // The holder is stored on the view so a recycled row skips the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (RankGameViewHolder) convertView.getTag();
        }
        // Position p reads list index p + 2. Position 1 reads index 3, the fourth entry, because
        // indices 0-2 are drawn in the top row.
        final RankGame game = list.get(position + 2);// 跳过前两个对象的数据
        // The shown rank is p + 3, one more than the list index. Position 1 shows 4.
        holder.txt_sort_num.setText(String.valueOf(position + 3));// 编号 从4开始
        // A null or empty picture clears the image, so a recycled row never keeps the previous
        // entry's icon.
        if (game.game_pic != null && !game.game_pic.equals(""))
            holder.img_game.setImageURI(Uri.parse(game.game_pic));
        else
            holder.img_game.setImageURI((Uri) null);
        holder.txt_name.setText(game.game_name);
        // The label shows only for a discount strictly between 0 and 10. The value goes through
        // StringUtil's formatter and then gets the "折起" suffix; 0, 10 and higher values hide it.
        if (showDiscountInfo && game.rech_highest_discount > 0 && game.rech_highest_discount < 10) {
            holder.txt_discount.setVisibility(View.VISIBLE);
            holder.txt_discount.setText(
                    StringUtil.getDoubleWithoutPointZero(game.rech_highest_discount)
                            + "折起");
        } else
            holder.txt_discount.setVisibility(View.GONE);
        if (game.user_desc != null && !game.user_desc.equals("")) {
            holder.txt_user_like.setText(game.user_desc);
            holder.txt_user_like.setVisibility(View.VISIBLE);
        } else
            holder.txt_user_like.setVisibility(View.GONE);
        holder.txt_desc.setText(game.bottom_txt);
        // The button shows the chakan text and opens details when the URL is null or empty or the
        // switch is off. Otherwise it shows the anzhuang text and downloads. download is only
        // reached with a non-null URL, which its trim() needs.
        if (game.download_url == null || game.download_url.equals("")
                || FendedexAppPrefs.getAppConfigData().download_switch <= 0) {
            holder.btn_down_or_start.setText(context.getString(R.string.chakan));
            holder.btn_down_or_start.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toGameInfo(game);
                }
            });
        } else {
            holder.btn_down_or_start.setText(context.getString(R.string.anzhuang));
            holder.btn_down_or_start.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    download(game);
                }
            });
        }

        // All three tag views are hidden first, because an entry with fewer tags must not show a
        // recycled row's old ones.
        holder.txt_first_tag.setVisibility(View.GONE);
        holder.txt_second_tag.setVisibility(View.GONE);
        holder.txt_third_tag.setVisibility(View.GONE);
        // Tags fill slots by their place in the list, not by skipping blanks. With tags ["",
        // "RPG"], the first slot stays hidden and "RPG" shows in the second.
        if (game.tags != null && game.tags.size() > 0) {
            int i = 0;
            for (String tag : game.tags) {
                if (i == 0) {
                    if (tag != null && !tag.equals("")) {
                        holder.txt_first_tag.setVisibility(View.VISIBLE);
                        holder.txt_first_tag.setText(tag);
                    } else
                        holder.txt_first_tag.setVisibility(View.GONE);
                } else if (i == 1) {
                    if (tag != null && !tag.equals("")) {
                        holder.txt_second_tag.setVisibility(View.VISIBLE);
                        holder.txt_second_tag.setText(tag);
                    } else {
                        holder.txt_second_tag.setVisibility(View.GONE);
                    }
                } else if (i == 2) {
                    if (tag != null && !tag.equals("")) {
                        holder.txt_third_tag.setVisibility(View.VISIBLE);
                        holder.txt_third_tag.setText(tag);
                    } else {
                        holder.txt_third_tag.setVisibility(View.GONE);
                    }
                    // Only the first three tags are ever shown; the loop stops at the third.
                    break;
                }
                i++;
            }
        }

        // A fresh listener is set on each bind so the row tap opens the entry now bound, not one
        // from an earlier use of the view.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toGameInfo(game);
            }
        });
        return convertView;
    }

    private View getTopView(int position, View convertView, ViewGroup parent) {
        // A recycled top view is reused and rebound, so the three slots and the title always
        // follow the current list.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_rank_top3_game_list, parent, false);
        }
        // A new holder is built on every call, and nothing is cached in the view's tag.
        final Top3ViewHolder holder = new Top3ViewHolder(convertView);
        holder.txt_top_title.setText(title);
        // Slot 1 is bound when index 0 exists and is not null. Otherwise it is made INVISIBLE
        // rather than GONE, so slots 2 and 3 keep their places.
        if (list.size() > 0 && list.get(0) != null) {
            final RankGame game1 = list.get(0);
            holder.layout1.setVisibility(View.VISIBLE);
            // Only a null picture clears the icon here.
            if (game1.game_pic != null)
                holder.img_game_icon1.setImageURI(Uri.parse(game1.game_pic));
            else
                holder.img_game_icon1.setImageURI((Uri) null);
            holder.txt_game_name1.setText(game1.game_name);
            if (showDiscountInfo && game1.rech_highest_discount > 0 && game1.rech_highest_discount < 10) {
                holder.txt_first_dis.setVisibility(View.VISIBLE);
                holder.txt_first_dis.setText(StringUtil
                        .getDoubleWithoutPointZero(game1.rech_highest_discount) + "折起");
            } else
                holder.txt_first_dis.setVisibility(View.GONE);
            if (game1.user_desc != null && !game1.user_desc.equals("")) {
                holder.txt_people_like1.setText(game1.user_desc);
                holder.txt_people_like1.setVisibility(View.VISIBLE);
            } else {
                holder.txt_people_like1.setVisibility(View.INVISIBLE);// 保证下载按钮对齐，隐藏本文字
            }
            // Uses the value of isShowDown cached at construction, unlike normal rows.
            if (StringUtil.isNotEmpty(game1.download_url) && isShowDown) {
                holder.btn_game_download1.setText(context.getString(R.string.anzhuang));
                holder.btn_game_download1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download(game1);
                    }
                });
            } else {
                holder.btn_game_download1.setText(context.getString(R.string.chakan));
                holder.btn_game_download1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toGameInfo(game1);
                    }
                });
            }
            // In the top row only the icon and the button react to taps; the slot itself gets no
            // listener.
            holder.img_game_icon1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toGameInfo(game1);
                }
            });
            // The tag views are reset to INVISIBLE so the slot keeps its height. The tag container
            // becomes visible only when the first tag is non-empty.
            holder.layout_tags_first.setVisibility(View.INVISIBLE);
            holder.txt_tagsfirst_first.setVisibility(View.INVISIBLE);
            holder.txt_tagsfirst_second.setVisibility(View.INVISIBLE);
            holder.txt_tagsfirst_third.setVisibility(View.INVISIBLE);
            // Same position-based filling as in normal rows, with at most three tags. A blank
            // second or third tag is set to GONE instead of INVISIBLE.
            if (game1.getTags() != null && game1.getTags().size() > 0) {
                int i = 0;
                for (String tag : game1.getTags()) {
                    if (i == 0) {
                        if (tag != null && !tag.equals("")) {
                            holder.txt_tagsfirst_first.setText(tag);
                            holder.txt_tagsfirst_first.setVisibility(View.VISIBLE);
                            holder.layout_tags_first.setVisibility(View.VISIBLE);
                        } else {
                            holder.layout_tags_first.setVisibility(View.INVISIBLE);
                            holder.txt_tagsfirst_first.setVisibility(View.INVISIBLE);
                        }

                    } else if (i == 1) {
                        if (tag != null && !tag.equals("")) {
                            holder.txt_tagsfirst_second.setText(tag);
                            holder.txt_tagsfirst_second.setVisibility(View.VISIBLE);
                        } else {
                            holder.txt_tagsfirst_second.setVisibility(View.GONE);
                        }
                    } else if (i == 2) {
                        if (tag != null && !tag.equals("")) {
                            holder.txt_tagsfirst_third.setText(tag);
                            holder.txt_tagsfirst_third.setVisibility(View.VISIBLE);
                        } else {
                            holder.txt_tagsfirst_third.setVisibility(View.GONE);
                        }
                        break;
                    }
                    i++;
                }
            }
        } else {
            holder.layout1.setVisibility(View.INVISIBLE);// 占位隐藏
        }
        // Slot 2 follows the same rules as slot 1 for index 1. With a one-entry list, it stays as
        // an invisible placeholder.
        if (list.size() > 1 && list.get(1) != null) {
            final RankGame game2 = list.get(1);
            holder.layout2.setVisibility(View.VISIBLE);
            if (game2.game_pic != null)
                holder.img_game_icon2.setImageURI(Uri.parse(game2.game_pic));
            else
                holder.img_game_icon2.setImageURI((Uri) null);
            holder.txt_game_name2.setText(game2.game_name);
            if (showDiscountInfo && game2.rech_highest_discount > 0 && game2.rech_highest_discount < 10) {
                holder.txt_second_dis.setVisibility(View.VISIBLE);
                holder.txt_second_dis.setText(StringUtil
                        .getDoubleWithoutPointZero(game2.rech_highest_discount) + "折起");
            } else
                holder.txt_second_dis.setVisibility(View.GONE);
            if (game2.user_desc != null && !game2.user_desc.equals("")) {
                holder.txt_people_like2.setText(game2.user_desc);
                holder.txt_people_like2.setVisibility(View.VISIBLE);
            } else {
                holder.txt_people_like2.setVisibility(View.INVISIBLE);// 保证下载按钮对齐，隐藏本文字
            }
            if (StringUtil.isNotEmpty(game2.download_url) && isShowDown) {
                holder.btn_game_download2.setText(context.getString(R.string.anzhuang));
                holder.btn_game_download2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download(game2);
                    }
                });
            } else {
                holder.btn_game_download2.setText(context.getString(R.string.chakan));
                holder.btn_game_download2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toGameInfo(game2);
                    }
                });
            }
            holder.img_game_icon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toGameInfo(game2);
                }
            });
            // The same INVISIBLE reset as slot 1, so this slot keeps its height when it has no
            // tags.
            holder.layout_tags_second.setVisibility(View.INVISIBLE);
            holder.txt_tagssecond_first.setVisibility(View.INVISIBLE);
            holder.txt_tagssecond_second.setVisibility(View.INVISIBLE);
            holder.txt_tagssecond_third.setVisibility(View.INVISIBLE);
            if (game2.getTags() != null && game2.getTags().size() > 0) {
                int i = 0;
                for (String tag : game2.getTags()) {
                    if (i == 0) {
                        if (tag != null && !tag.equals("")) {
                            holder.txt_tagssecond_first.setText(tag);
                            holder.txt_tagssecond_first.setVisibility(View.VISIBLE);
                            holder.layout_tags_second.setVisibility(View.VISIBLE);
                        } else {
                            holder.txt_tagssecond_first.setVisibility(View.INVISIBLE);
                            holder.layout_tags_second.setVisibility(View.INVISIBLE);
                        }
                    } else if (i == 1) {
                        if (tag != null && !tag.equals("")) {
                            holder.txt_tagssecond_second.setText(tag);
                            holder.txt_tagssecond_second.setVisibility(View.VISIBLE);
                        } else {
                            holder.txt_tagssecond_second.setVisibility(View.GONE);
                        }
                    } else if (i == 2) {
                        if (tag != null && !tag.equals("")) {
                            holder.txt_tagssecond_third.setText(tag);
                            holder.txt_tagssecond_third.setVisibility(View.VISIBLE);
                        } else {
                            holder.txt_tagssecond_third.setVisibility(View.GONE);
                        }
                        break;
                    }
                    i++;
                }
            }

        } else {
            holder.layout2.setVisibility(View.INVISIBLE);// 占位隐藏
        }
        // Slot 3 binds index 2 the same way. With two entries, only this slot is left as a
        // placeholder.
        if (list.size() > 2 && list.get(2) != null) {
            final RankGame game3 = list.get(2);
            holder.layout3.setVisibility(View.VISIBLE);
            if (game3.game_pic != null)
                holder.img_game_icon3.setImageURI(Uri.parse(game3.game_pic));
            else
                holder.img_game_icon3.setImageURI((Uri) null);
            holder.txt_game_name3.setText(game3.game_name);
            if (showDiscountInfo && game3.rech_highest_discount > 0 && game3.rech_highest_discount < 10) {
                holder.txt_third_dis.setVisibility(View.VISIBLE);
                holder.txt_third_dis.setText(StringUtil
                        .getDoubleWithoutPointZero(game3.rech_highest_discount) + "折起");
            } else
                holder.txt_third_dis.setVisibility(View.GONE);
            if (game3.user_desc != null && !game3.user_desc.equals("")) {
                holder.txt_people_like3.setText(game3.user_desc);
                holder.txt_people_like3.setVisibility(View.VISIBLE);
            } else {
                holder.txt_people_like3.setVisibility(View.INVISIBLE);// 保证下载按钮对齐，隐藏本文字
            }
            if (StringUtil.isNotEmpty(game3.download_url) && isShowDown) {
                holder.btn_game_download3.setText(context.getString(R.string.anzhuang));
                holder.btn_game_download3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download(game3);
                    }
                });
            } else {
                holder.btn_game_download3.setText(context.getString(R.string.chakan));
                holder.btn_game_download3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toGameInfo(game3);
                    }
                });
            }
            holder.img_game_icon3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toGameInfo(game3);
                }
            });
            // The same reset as the other slots, so all three slots line up whatever their tag
            // counts.
            holder.layout_tags_third.setVisibility(View.INVISIBLE);
            holder.txt_tagsthird_first.setVisibility(View.INVISIBLE);
            holder.txt_tagsthird_second.setVisibility(View.INVISIBLE);
            holder.txt_tagsthird_third.setVisibility(View.INVISIBLE);
            if (game3.getTags() != null && game3.getTags().size() > 0) {
                int i = 0;
                for (String tag : game3.getTags()) {
                    if (i == 0) {
                        if (tag != null && !tag.equals("")) {
                            holder.txt_tagsthird_first.setText(tag);
                            holder.txt_tagsthird_first.setVisibility(View.VISIBLE);
                            holder.layout_tags_third.setVisibility(View.VISIBLE);
                        } else {
                            holder.txt_tagsthird_first.setVisibility(View.INVISIBLE);
                            holder.layout_tags_third.setVisibility(View.INVISIBLE);
                        }
                    } else if (i == 1) {
                        if (tag != null && !tag.equals("")) {
                            holder.txt_tagsthird_second.setText(tag);
                            holder.txt_tagsthird_second.setVisibility(View.VISIBLE);
                        } else {
                            holder.txt_tagsthird_second.setVisibility(View.GONE);
                        }
                    } else if (i == 2) {
                        if (tag != null && !tag.equals("")) {
                            holder.txt_tagsthird_third.setText(tag);
                            holder.txt_tagsthird_third.setVisibility(View.VISIBLE);
                        } else {
                            holder.txt_tagsthird_third.setVisibility(View.GONE);
                        }
                        break;
                    }
                    i++;
                }
            }
        } else {
            holder.layout3.setVisibility(View.INVISIBLE);// 占位隐藏
        }
        return convertView;
    }

    /**
     * On Wi-Fi the download is queued at once. On any other network, the helper's tip dialog gets
     * the same id, name, picture and trimmed URL. The download URL must not be null; both callers
     * check that before reaching here.
     */
    private void download(RankGame game) {

        if (APNUtil.isWifiNetworkAvailable(context)) {
            DownLoadFileUtils.addDownLoad(game.game_id, game.game_name, game.game_pic,
                    game.download_url.trim(), context);
        } else {
            DownLoadFileUtils.showDownLoadTipDialog(context, game.game_id, game.game_name,
                    game.game_pic, game.download_url.trim());
        }
    }

    /**
     * Starts a details screen from the held Activity for the given entry. Nothing is returned to
     * this adapter.
     */
    private void toGameInfo(RankGame game) {
        Intent intent = new Intent(context, GameInfoActivity.class);
        intent.putExtra("gameId", game.game_id);
        intent.putExtra("gameName", game.game_name);
        intent.putExtra("game_image_url", game.game_pic);
        context.startActivity(intent);
    }
}
