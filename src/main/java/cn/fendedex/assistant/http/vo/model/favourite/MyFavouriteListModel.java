/*
 * Wraps a favourite products holder and a red-package holder, each null until its setter is
 * called.
 */
package cn.fendedex.assistant.http.vo.model.favourite;

public class MyFavouriteListModel {

    private MyFavouriteProductsModel product_list;
    /**
     * Typed as MyFavouriteRedpackages though named redevelop; the getter and setter keep that
     * name.
     */
    private MyFavouriteRedpackages redevelop;

    public MyFavouriteProductsModel getProduct_list() {
        return product_list;
    }

    public void setProduct_list(MyFavouriteProductsModel product_list) {
        this.product_list = product_list;
    }


    public MyFavouriteRedpackages getRedevelop() {
        return redevelop;
    }

    public void setRedevelop(MyFavouriteRedpackages redevelop) {
        this.redevelop = redevelop;
    }
}
