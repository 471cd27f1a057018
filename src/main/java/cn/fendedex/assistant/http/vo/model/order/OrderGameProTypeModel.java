package cn.fendedex.assistant.http.vo.model.order;

import java.util.List;

public class OrderGameProTypeModel {
    private String game_id;
    private List<ProType> product_type_list;
    private String game_name;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setProduct_type_list(List<ProType> product_type_list) {
        this.product_type_list = product_type_list;
    }

    public List<ProType> getProduct_type_list() {
        return product_type_list;
    }

    public String getGame_name() {
        return game_name;
    }

    public static class ProType {
        private int product_type_id;
        private String product_type_name;

        public void setProduct_type_id(int product_type_id) {
            this.product_type_id = product_type_id;
        }

        public int getProduct_type_id() {
            return product_type_id;
        }

        public String getProduct_type_name() {
            return product_type_name;
        }

        public void setProduct_type_name(String product_type_name) {
            this.product_type_name = product_type_name;
        }
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }
}
