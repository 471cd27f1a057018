/*
 * Gathers what a user-center view shows into one object: the user info, the three count models
 * from this package, two banner lists, recommended games and products, and text links. It only
 * nests other models and has no behavior, so any part left unset stays null.
 */
package cn.fendedex.assistant.http.vo.model.usercenter;

import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.other.RecommendGame;
import cn.fendedex.assistant.http.vo.model.other.RecommendPro;
import cn.fendedex.assistant.http.vo.model.other.TextLinkByTagModel;
import cn.fendedex.assistant.http.vo.model.user.UserInfoModel;

import java.util.List;

public class UserCenterModel {
	public UserInfoModel user_info;
	public GetMyproductCountModel product_count_info;
	public GetOrderCountModel order_count_info;
	public GetMyServiceCountModel my_service_count_info;
	public List<BannerByTagModel> slider_bottom_list;
	public List<BannerByTagModel> slider_middle_list;
	public List<RecommendGame> recommend_games;
    public List<RecommendPro> recommend_products;
	/**
	 * Holds the nested TextLink type of TextLinkByTagModel, not the outer model.
	 */
	public List<TextLinkByTagModel.TextLink> links;
}
