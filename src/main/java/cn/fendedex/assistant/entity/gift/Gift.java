package cn.fendedex.assistant.entity.gift;

public class Gift {
    private String cdkey;
    private String condition;
    private String download_url;
    private String end_taken_timespinner;
    private String game_name;
    private String get_end_time;
    private String get_start_time;
    private String gift_desc;
    private int gift_left_count;
    private int gift_total_count;
    private int gift_type;
    private int id;
    private String middle_txt;
    private String name;
    private String pic;
    private String remark;
    private String source;
    private String start_taken_timespinner;
    private String test_code;
    private int type;
    private String use_desc;
    private String valid_end_time;
    private String valid_start_time;
    private boolean satisfy_condition;
    private boolean vip;

    public String getCdkey() {
        return cdkey;
    }

    public String getCondition() {
        return condition;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getEnd_taken_timespinner() {
        return end_taken_timespinner;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGet_end_time() {
        return get_end_time;
    }

    public String getGet_start_time() {
        return get_start_time;
    }

    public String getGift_desc() {
        return gift_desc;
    }

    public int getGift_left_count() {
        return gift_left_count;
    }

    public int getGift_total_count() {
        return gift_total_count;
    }

    public int getGift_type() {
        return gift_type;
    }

    public int getId() {
        return id;
    }

    public String getMiddle_txt() {
        return middle_txt;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getRemark() {
        return remark;
    }

    public String getSource() {
        return source;
    }

    public String getStart_taken_timespinner() {
        return start_taken_timespinner;
    }

    public String getTest_code() {
        return test_code;
    }

    public int getType() {
        return type;
    }

    public String getUse_desc() {
        return use_desc;
    }

    public String getValid_end_time() {
        return valid_end_time;
    }

    public String getValid_start_time() {
        return valid_start_time;
    }

    public boolean isSatisfy_condition() {
        return satisfy_condition;
    }

    public boolean isVip() {
        return vip;
    }
}
