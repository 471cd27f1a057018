/*
 * Holds recommended products and recommended games as two public lists.
 */
package cn.fendedex.assistant.http.vo.model.other;

import java.util.List;

/**
 * @Description 推荐页model
 */

public class RecommendModel {

    public List<RecommendPro> recommend_products;
    public List<RecommendGame> recommend_games;

}
