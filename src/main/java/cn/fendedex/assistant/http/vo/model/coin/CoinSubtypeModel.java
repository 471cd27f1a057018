package cn.fendedex.assistant.http.vo.model.coin;

public class CoinSubtypeModel {
    private String id;
    private int is_publish;
    private double max_price;
    private double min_price;
    private String name;

    public String getId() {
        return id;
    }

    public int getIs_publish() {
        return is_publish;
    }

    public double getMax_price() {
        return max_price;
    }

    public double getMin_price() {
        return min_price;
    }

    public String getName() {
        return name;
    }
}
