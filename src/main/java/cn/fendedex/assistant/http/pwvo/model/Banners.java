/*
 * Holds two lists of BannerModel, one under the slider key and one under the navi key, and
 * HomeModel carries one of these as activity_tags. Getters return the held list itself, so edits
 * made through it change this object, and both lists read null until set.
 */
package cn.fendedex.assistant.http.pwvo.model;

import java.util.List;

public class Banners {

    /**
     * peiwan_index_slider : [{"activity_desc":"ceshi1","activity_id":"123"},{"activity_desc":"ceshi2","activity_id":"456"},{"activity_desc":"ceshi3","activity_id":"789"},{"activity_desc":"ceshi4","activity_id":"42"}]
     * peiwan_index_navi : [{"activity_desc":"游戏","icon":"games.png","activity_id":"3"},{"activity_desc":"王者荣耀","icon":"KOH.png","activity_id":"40"},{"activity_desc":"在线趣玩","icon":"fungame.png","activity_id":"3"},{"activity_desc":"我的陪玩","icon":"peiwan.png","activity_id":"3"},{"activity_desc":"实物","icon":"things.png","activity_id":"3"}]
     */

    private List<BannerModel> peiwan_index_slider;
    /**
     * The same element type serves both lists, though the sample's navi entries also carry an icon
     * key.
     */
    private List<BannerModel> peiwan_index_navi;

    public List<BannerModel> getPeiwan_index_slider() {
        return peiwan_index_slider;
    }

    public void setPeiwan_index_slider(List<BannerModel> peiwan_index_slider) {
        this.peiwan_index_slider = peiwan_index_slider;
    }

    public List<BannerModel> getPeiwan_index_navi() {
        return peiwan_index_navi;
    }

    public void setPeiwan_index_navi(List<BannerModel> peiwan_index_navi) {
        this.peiwan_index_navi = peiwan_index_navi;
    }


}
