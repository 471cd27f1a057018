package cn.fendedex.assistant.http.vo.model.other;

import java.io.Serializable;

public class BannerByTagModel implements Serializable {
    public String image;
    public String target_type;
    public String target_value;
    private String end_time;
    private String image_url;
    private boolean islast;
    private String link;
    private String name;
    private String start_time;
    private int weight;
    private String bubble;
    private String share_desc;
    private String share_logo;

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setIslast(boolean islast) {
        this.islast = islast;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

    public String getBubble() {
        return bubble;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_logo() {
        return share_logo;
    }

    public boolean islast() {
        return islast;
    }
}
