package cn.fendedex.assistant.http.vo.model.favourite;

public class MyFavouriteRedpackages {
    private int quantity;

    public int getQuantity() {
        return quantity;
    }
}
