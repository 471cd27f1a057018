/*
 * Wraps one list of SellerSearchResult entries, null until set and stored by reference.
 */
package cn.fendedex.assistant.http.vo.model.game;

import java.util.List;

public class SellerSearchModel {
    private List<SellerSearchResult> list;

    public List<SellerSearchResult> getList() {
        return list;
    }

    public void setList(List<SellerSearchResult> list) {
        this.list = list;
    }
}
