package cn.fendedex.assistant.http.vo.model.redpacket;

import java.io.Serializable;

public class RedPacketItemModel implements Serializable {
    private double denomination;
    private String end_time;
    private String id;
    private boolean selected;
    private int status;
    private String title;
    private String constraints;
    private String game_id;
    private String game_name;
    private double least_use_money;
    private String platform;
    private int product_type_id;
    private String range;
    private String start_time;
    private int type;
    private String url;

    public void setDenomination(double denomination) {
        this.denomination = denomination;
    }

    public double getDenomination() {
        return denomination;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getConstraints() {
        return constraints;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public double getLeast_use_money() {
        return least_use_money;
    }

    public String getPlatform() {
        return platform;
    }

    public int getProduct_type_id() {
        return product_type_id;
    }

    public String getRange() {
        return range;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
