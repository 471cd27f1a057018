package cn.fendedex.assistant.http.vo.model.order;

/**
 * 订单投诉结果
 */
public class OrderComplainModel {
    private boolean is_complained;

    public boolean isIs_complained() {
        return is_complained;
    }
}
