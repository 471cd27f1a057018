/*
 * Wraps a list of promoted items and, when the list is read, trims it to at most six by taking
 * items from each game in turn, so one game cannot fill every slot.
 */
package cn.fendedex.assistant.http.vo.model.product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePagePromotedProductModel {

	private List<PromotedProductItem> goods_list;

	public List<PromotedProductItem> getGoods_list() {
		// A null list, or one of six or fewer items, comes back as the stored list itself and is
		// not copied or reordered.
		if (goods_list == null || goods_list.size() <= 6) {
			return goods_list;
		}
		List<PromotedProductItem> list = new ArrayList<PromotedProductItem>();
		Map<String, List<PromotedProductItem>> map = new HashMap<String, List<PromotedProductItem>>();

		// Groups items by gameId and keeps each game's items in their input order.
		for (PromotedProductItem item : goods_list) {
			if (map.containsKey(item.gameId)) {
				map.get(item.gameId).add(item);
			} else {
				List<PromotedProductItem> _list = new ArrayList<PromotedProductItem>();
				_list.add(item);
				map.put(item.gameId, _list);
			}
		}

		// 按游戏轮流取商品，共取6个
		int size = 6;
		int index = 0;
		// Each pass takes the item at position index from every game that still has one. Example:
		// game A has 5 items and game B has 3, giving A0, B0, A1, B1, A2, B2. The order between
		// games follows HashMap key order. The loop ends because more than six items exist.
		while (size > 0) {
			for (String gameId : map.keySet()) {
				if (size <= 0) {
					break;
				}
				if (map.get(gameId).size() > index) {
					list.add(map.get(gameId).get(index));
					size--;
				}
			}
			index++;
		}
		return list;
	}

	public void setGoods_list(List<PromotedProductItem> goods_list) {
		this.goods_list = goods_list;
	}

	public class PromotedProductItem {
		public String productId;
		public String productTitle;
		public String gameName;
		public String serverName;
		public String productSubtypeName;
		public String gameId;
		public int productTypeId;
		public double productPrice;
	}

}
