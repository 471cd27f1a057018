package cn.fendedex.assistant.http.vo.model.order;

public class ComplainOrdersModel {
    private String channel_name;
    private String create_time;
    private String game_pic;
    private String handle_time;
    private int num;
    private String order_id;
    private double price;
    private String product_name;
    private String result;
    private String server_name;
    private int status;

    public String getChannel_name() {
        return channel_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getGame_pic() {
        return game_pic;
    }

    public String getHandle_time() {
        return handle_time;
    }

    public int getNum() {
        return num;
    }

    public String getOrder_id() {
        return order_id;
    }

    public double getPrice() {
        return price;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getResult() {
        return result;
    }

    public String getServer_name() {
        return server_name;
    }

    public int getStatus() {
        return status;
    }
}
