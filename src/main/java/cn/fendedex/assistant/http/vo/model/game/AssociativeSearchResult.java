package cn.fendedex.assistant.http.vo.model.game;

public class AssociativeSearchResult {
    private String game_id;
    private String game_name;
    private String product_type_id;
    private String product_type_name;

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getProduct_type_id() {
        return product_type_id;
    }

    public String getProduct_type_name() {
        return product_type_name;
    }
}
