/*
 * Holds the lists that make up one discovery screen response: several groups of BannerByTagModel
 * entries plus a list of ranking blocks, each carrying its own games. Every list field is read and
 * written through plain getters and setters that store and return the same reference, with no
 * copying or checks.
 */
package cn.fendedex.assistant.http.vo.model.other;

import cn.fendedex.assistant.http.vo.model.rank.RankGame;

import java.util.List;

public class DiscoveryModel {

    private List<BannerByTagModel> head_banner;
    private List<BannerByTagModel> bottom_nav;
    private List<BannerByTagModel> discover_peiwan_ad;
    private List<BannerByTagModel> discover_ad_banner;

    private List<BannerByTagModel> head_nav;
    /**
     * Each entry is a DiscoveRank; when never set, this stays null rather than an empty list.
     */
    private List<DiscoveRank> game_rank_list;

    public List<BannerByTagModel> getHead_banner() {
        return head_banner;
    }

    public List<BannerByTagModel> getHead_nav() {
        return head_nav;
    }

    public void setHead_nav(List<BannerByTagModel> head_nav) {
        this.head_nav = head_nav;
    }

    public List<DiscoveRank> getGame_rank_list() {
        return game_rank_list;
    }

    public void setGame_rank_list(List<DiscoveRank> game_rank_list) {
        this.game_rank_list = game_rank_list;
    }

    public List<BannerByTagModel> getDiscover_ad_banner() {
        return discover_ad_banner;
    }

    public void setDiscover_ad_banner(List<BannerByTagModel> discover_ad_banner) {
        this.discover_ad_banner = discover_ad_banner;
    }

    public List<BannerByTagModel> getDiscover_peiwan_ad() {
        return discover_peiwan_ad;
    }

    public void setDiscover_peiwan_ad(List<BannerByTagModel> discover_peiwan_ad) {
        this.discover_peiwan_ad = discover_peiwan_ad;
    }

    public void setHead_banner(List<BannerByTagModel> head_banner) {
        this.head_banner = head_banner;
    }

    public List<BannerByTagModel> getBottom_nav() {
        return bottom_nav;
    }

    public void setBottom_nav(List<BannerByTagModel> bottom_nav) {
        this.bottom_nav = bottom_nav;
    }

    /**
     * Non-static inner class, so every instance keeps a reference to a DiscoveryModel, and code
     * outside the class must create it as outer.new DiscoveRank().
     */
    public class DiscoveRank{

        public int rank_id;
        public String rank_name;
        public String rank_desc;
        public String rank_image;
        public String rank_url;
        public List<RankGame> game_list;

    }
}
