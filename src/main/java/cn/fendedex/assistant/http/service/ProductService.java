/*
 * Runs the product-related server calls. Each public method builds a parameter object and starts
 * an asynchronous task under one action code, and onConnection maps that code back to a private
 * worker that makes the blocking request. Every worker wraps its parameter in a RequestParam with
 * a remote method name, serializes it with Gson including nulls, and posts it through
 * HttpWorker.doPost. Only when validateMessage accepts the reply does the worker parse the reply's
 * "data" field into a model; otherwise it returns null or false. The only shared state is the
 * inherited tasks table and taskHandler, and the listener given at construction goes to
 * BaseService.
 */
package cn.fendedex.assistant.http.service;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.BaseService;
import cn.fendedex.assistant.http.base.RequestParam;
import cn.fendedex.assistant.http.base.net.HttpWorker;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.product.GetGameDetailModel;
import cn.fendedex.assistant.http.vo.model.product.HotAccountProductModel;
import cn.fendedex.assistant.http.vo.model.product.MyScModel;
import cn.fendedex.assistant.http.vo.model.product.ProductFilterModel;
import cn.fendedex.assistant.http.vo.model.product.ProductPublishModel;
import cn.fendedex.assistant.http.vo.model.product.PublishTipModel;
import cn.fendedex.assistant.http.vo.model.product.TagModel;
import cn.fendedex.assistant.http.vo.param.product.GetGameDetailParam;
import cn.fendedex.assistant.http.vo.param.product.HotAccountProductParam;
import cn.fendedex.assistant.http.vo.param.product.MyScParam;
import cn.fendedex.assistant.http.vo.param.product.ProductModifyParam;
import cn.fendedex.assistant.http.vo.param.product.ProductPublishParam;
import cn.fendedex.assistant.http.vo.param.product.ProductVerifyParam;
import cn.fendedex.assistant.http.vo.param.product.PublishTipParam;
import cn.fendedex.assistant.http.vo.param.product.SubmitCommentParam;
import cn.fendedex.assistant.http.vo.param.recharge.ShopFeedParam;
import cn.fendedex.assistant.util.JsonUtils;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.LocalDataHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductService extends BaseService {

	/**
	 * The action codes serve both as keys in tasks and as the case labels in onConnection, so each
	 * value must stay distinct from the others; the numbers carry no other meaning in this class.
	 */
	public static final int ACTION_PRODUCT_GET_FILTER = 1000; // 获得账号租充属性过滤器
	public static final int ACTION_GET_HOT_ACCOUNT_PRODUCT = 2000; // 获得热门商品
	public static final int ACTION_PUBLISH_PRODUCT = 3000; // 发布商品
	public static final int ACTION_MODIFY_PRODUCT = 4000; // 修改商品
	public static final int ACTION_SHOP_FEEDBACK = 36958; // 商家到系统留言
	public static final int ACTION_PUBLISH_DELAY_PAYMENT = 365465487; // 发布商品
																		// 延迟发货提示
	public static final int ACTION_GET_GAME_DETAIL = 889965; // 获得游戏详情
	public static final int ACTION_GET_COMMENT_TAGS = 5000; // 获得商品评价标签
	public static final int ACTION_COMMIT_COMMENT = 6000; // 提交商品评价
	public static final int ACTION_GETMYSC_LIST = 354456684; // 获取我上过c的商品

	/**
	 * This class keeps no state of its own beyond these constants; the listener is passed straight
	 * to BaseService.
	 */
	public ProductService(OnTaskResultListener listener) {
		super(listener);
	}

	/**
	 * 获得游戏详情
	 */
	public void getGameDetail(String game_id) {
		GetGameDetailParam param = new GetGameDetailParam();
		param.setGame_id(game_id);
		// The uid is read from stored preferences when this method is called, not later when the
		// task runs.
		param.setUid(FendedexAppPrefs.getUid());
		// asyncTask starts the work, and the handle it returns is stored in tasks under the same
		// action code that onConnection later switches on.
		tasks.put(ACTION_GET_GAME_DETAIL,
				taskHandler.asyncTask(ACTION_GET_GAME_DETAIL, param));
	}

	/**
	 * 获得我在平台上使用c上架的商品
	 */
	public void getMyScList(MyScParam param) {
		// The caller fills MyScParam completely; nothing is added here before the task starts.
		tasks.put(ACTION_GETMYSC_LIST,
				taskHandler.asyncTask(ACTION_GETMYSC_LIST, param));
	}

	/**
	 * 获得账号属性过滤上构件数据【异步】
	 */
	public void getProductFilter() {
		// A local copy of the filter JSON short-circuits the request. When the file exists, no
		// task is started and no result arrives for this action, so callers must read the cached
		// data themselves in that case.
		if (new File(LocalDataHelper.PRODUCT_FILTER_JSON_FILE).exists())
			return;

		// The filter call sends nothing beyond what a bare BaseParam carries.
		BaseParam param = new BaseParam();
		tasks.put(ACTION_PRODUCT_GET_FILTER,
				taskHandler.asyncTask(ACTION_PRODUCT_GET_FILTER, param));
	}

	/**
	 * 获得热门商品
	 * 
	 */
	public void getHotAccountProduct(int quantity) {
		HotAccountProductParam param = new HotAccountProductParam();
		param.setQuantity(quantity);
		tasks.put(ACTION_GET_HOT_ACCOUNT_PRODUCT, taskHandler.asyncTask(
				ACTION_GET_HOT_ACCOUNT_PRODUCT, param));
	}

	/**
	 * 发布商品
	 * 
	 */
	public void publishProduct(ProductPublishParam param) {
		tasks.put(ACTION_PUBLISH_PRODUCT,
				taskHandler.asyncTask(ACTION_PUBLISH_PRODUCT, param));
	}

	/**
	 * 修改商品
	 * 
	 */
	public void publishProduct(ProductModifyParam param) {
		// Java picks this overload by the static type ProductModifyParam. It uses the modify
		// action, which onConnection sends to the same worker as publishing but with the remote
		// method product.modify_product.
		tasks.put(ACTION_MODIFY_PRODUCT,
				taskHandler.asyncTask(ACTION_MODIFY_PRODUCT, param));
	}

	/**
	 * 商家到系统的留言
	 */
	public void feedShop(ShopFeedParam param) {
		tasks.put(ACTION_SHOP_FEEDBACK,
				taskHandler.asyncTask(ACTION_SHOP_FEEDBACK, param));
	}

	/**
	 * 发布商品之前的提示 发布商品 延迟发货提示
	 */
	public void getPublishDelayPayment(PublishTipParam param) {
		tasks.put(ACTION_PUBLISH_DELAY_PAYMENT, taskHandler.asyncTask(
				ACTION_PUBLISH_DELAY_PAYMENT, param));
	}

	public void getProductCommentTag(String product_id) {
		// ProductVerifyParam only carries the product id here; the worker returns null without
		// sending anything when no user is logged in.
		ProductVerifyParam param = new ProductVerifyParam();
		param.setProduct_id(product_id);
		tasks.put(ACTION_GET_COMMENT_TAGS,
				taskHandler.asyncTask(ACTION_GET_COMMENT_TAGS, param));
	}

	/**
	 * 提交商品评价
	 * 
	 * @param product_id 商品id
	 * @param tags 评价标签
	 */
	public void submitComment(String product_id, List<String> tags) {
		SubmitCommentParam param = new SubmitCommentParam();
		param.setProduct_id(product_id);
		param.setTags(tags);
		tasks.put(ACTION_COMMIT_COMMENT,
				taskHandler.asyncTask(ACTION_COMMIT_COMMENT, param));
	}

	@Override
	public Object onConnection(int action, Object... params)
			throws Exception {
		// Each cast below must match the type that the matching public method passed to asyncTask
		// as its single parameter.
		switch (action) {
		case ACTION_PRODUCT_GET_FILTER:
			return asyncGetProductFilter((BaseParam) params[0]);
		case ACTION_GET_HOT_ACCOUNT_PRODUCT:
			return asyncGetHotAccountProduct((HotAccountProductParam) params[0]);
		case ACTION_PUBLISH_PRODUCT:
			// Publish and modify share one worker; only the remote method name differs, and both
			// replies are parsed as ProductPublishModel.
			return asyncPublishProduct("product.publish_product", (ProductPublishParam) params[0]);
		case ACTION_MODIFY_PRODUCT:
			return asyncPublishProduct("product.modify_product", (ProductModifyParam) params[0]);
		case ACTION_SHOP_FEEDBACK:
			return asyncFeedShop((ShopFeedParam) params[0]);
		case ACTION_PUBLISH_DELAY_PAYMENT:
			return asyncGetPublishDelayPayment((PublishTipParam) params[0]);
		case ACTION_GET_GAME_DETAIL:
			return asyncGetGameDetail((GetGameDetailParam) params[0]);
		case ACTION_GET_COMMENT_TAGS:
			return asyncGetCommentTags((ProductVerifyParam) params[0]);
		case ACTION_COMMIT_COMMENT:
			return asyncSubmitComment((SubmitCommentParam) params[0]);
		case ACTION_GETMYSC_LIST:
			return asyncGetMyScList((MyScParam) params[0]);
		// Any code without a case produces a null result.
		default:
			return null;
		}
	}

	/**
	 * 获取游戏详情
	 */
	private GetGameDetailModel asyncGetGameDetail(GetGameDetailParam param)
			throws Exception {
		// serializeNulls writes unset fields as JSON null instead of dropping them, and the same
		// Gson instance then parses the reply.
		Gson gson = new GsonBuilder().serializeNulls().create();
		RequestParam requestParam = new RequestParam("game.detail", param);
		String jsonRequestParam = gson.toJson(requestParam);
		String requestResult = HttpWorker.doPost(jsonRequestParam);
		GetGameDetailModel game = null;
		// If validateMessage rejects the reply, the method returns null instead of throwing;
		// getString throws a JSONException only when an accepted reply lacks "data".
		if (validateMessage(requestResult)) {
			JSONObject jsonObj = new JSONObject(requestResult);
			game = gson.fromJson(jsonObj.getString("data"),
					GetGameDetailModel.class);
		}
		return game;
	}

	/**
	 * 提交商品评价
	 */
	private Object asyncSubmitComment(SubmitCommentParam param)
			throws Exception {
		// Without a logged-in user the request is never sent and null is returned.
		if (!FendedexApp.loginCheck())
			return null;

		String requestData = new GsonBuilder().serializeNulls().create()
				.toJson(new RequestParam("product.submit_comment", param));
		String requestResult = HttpWorker.doPost(requestData);
		// There are four outcomes: true when data.ok is true, an Exception carrying the server's
		// msg when data.ok is false, false when validateMessage rejects the reply, and null when
		// no user is logged in.
		Boolean ok = false;
		if (validateMessage(requestResult)) {
			JSONObject jsonObject = new JSONObject(requestResult);
			// The "data" value is read as a string and parsed again as an object, so a missing or
			// non-object "data" throws out of the worker.
			JSONObject data = new JSONObject(jsonObject.getString("data"));
			ok = data.getBoolean("ok");
			if (ok) {
				return ok;
			} else {
				throw new Exception(data.getString("msg"));
			}
		}
		return ok;
	}

	/**
	 * 获得指定商品的评价标签
	 */
	private Object asyncGetCommentTags(ProductVerifyParam param)
			throws Exception {
		if (!FendedexApp.loginCheck())
			return null;

		String requestData = new GsonBuilder().serializeNulls().create()
				.toJson(new RequestParam("product.get_comment_tags", param));
		String requestResult = HttpWorker.doPost(requestData);
		List<TagModel> tags = null;
		if (validateMessage(requestResult)) {
			JSONObject jsonObject = new JSONObject(requestResult);
			JSONObject data = new JSONObject(jsonObject.getString("data"));
			// getJSONArray throws when "tags" is missing or is not an array, so an accepted reply
			// without tags ends in an exception rather than an empty list.
			JSONArray jaTags = data.getJSONArray("tags");
			tags = JsonUtils.parseJsonArray2List(jaTags, TagModel.class);
		}
		return tags;
	}

	/**
	 * 获取我租出c的交易的商品
	 */
	private List<MyScModel> asyncGetMyScList(MyScParam param) throws Exception {
		// No login check is made here, unlike the comment workers.
		String requestData = new GsonBuilder().serializeNulls().create()
				.toJson(new RequestParam("product.get_my_sc_account_list",
						param));
		String requestResult = HttpWorker.doPost(requestData);
		List<MyScModel> myScList = null;
		if (validateMessage(requestResult)) {
			JSONObject jsonObject = new JSONObject(requestResult);
			String jdata = jsonObject.getString("data");
			JSONObject jobj_data = new JSONObject(jdata);

			// The list sits under data.account_list; a missing key throws instead of giving an
			// empty list.
			JSONArray jsonArray = jobj_data.getJSONArray("account_list");
			myScList = JsonUtils
					.parseJsonArray2List(jsonArray, MyScModel.class);
		}
		return myScList;
	}

	/**
	 * 发布商品延迟提示
	 */
	private PublishTipModel asyncGetPublishDelayPayment(PublishTipParam param)
			throws Exception {
		Gson gson = new GsonBuilder().serializeNulls().create();
		String requestStr = gson.toJson(new RequestParam(
				"product.check_delay_payment", param));
		String requestResultStr = HttpWorker.doPost(requestStr);
		PublishTipModel tipModel = null;
		if (validateMessage(requestResultStr)) {
			JSONObject obj = new JSONObject(requestResultStr);
			String data = obj.getString("data");
			// "data" is parsed straight into PublishTipModel with the same Gson that built the
			// request.
			tipModel = gson.fromJson(data, PublishTipModel.class);
		}
		return tipModel;
	}

	/**
	 * 商家到系统的留言
	 */
	private boolean asyncFeedShop(ShopFeedParam param) throws Exception {
		String requestData = new GsonBuilder().serializeNulls().create()
				.toJson(new RequestParam("other.shop_feedback", param));
		String requestResult = HttpWorker.doPost(requestData);
		if (validateMessage(requestResult)) {
			JSONObject jsonObject = new JSONObject(requestResult);
			String data = jsonObject.getString("data");
			JSONObject obj = new JSONObject(data);
			// The server's ok flag is returned, so false covers both ok being false and a reply
			// that validateMessage rejected.
			return obj.getBoolean("ok");
		}

		return false;
	}

	/**
	 * 获取账号构建信息
	 */
	private ProductFilterModel asyncGetProductFilter(BaseParam param)
			throws Exception {
		Gson gson = new GsonBuilder().serializeNulls().create();
		RequestParam request = new RequestParam("product.get_account_product_filter_info",param);
		String jsonRequest = gson.toJson(request);
		String response = HttpWorker.doPost(jsonRequest);

		ProductFilterModel productFilterModel = null;
		if (validateMessage(response)) {
			JSONObject jsonObj = new JSONObject(response);
			String productStr = jsonObj.getString("data");
			productFilterModel = gson.fromJson(productStr,
					ProductFilterModel.class);
			// The raw data string is saved only after Gson has parsed it, so a parse failure
			// leaves nothing saved.
			LocalDataHelper.setProductFilter(productStr);
		}

		return productFilterModel;
	}

	/**
	 * 发布或修改商品
	 */
	private ProductPublishModel asyncPublishProduct(String method, BaseParam param)
			throws Exception {
		Gson gson = new GsonBuilder().serializeNulls().create();
		// The method argument alone decides publish or modify on the server; the reply's data
		// field is parsed the same way for both.
		String response = HttpWorker.doPost(gson.toJson(new RequestParam(method, param)));

		ProductPublishModel publishModel = null;
		if (validateMessage(response)) {
			JSONObject jobjResult = new JSONObject(response);
			publishModel = gson.fromJson(jobjResult.getString("data"), ProductPublishModel.class);
		}
		return publishModel;
	}

	/**
	 * 获取热门商品
	 */
	private HotAccountProductModel asyncGetHotAccountProduct(
			HotAccountProductParam param) throws Exception {
		Gson gson = new GsonBuilder().serializeNulls().create();
		// The quantity set by getHotAccountProduct is the only field this request adds to the
		// parameter.
		RequestParam request = new RequestParam("product.get_hot_account_product_list", param);
		String jsonRequest = gson.toJson(request);
		String response = HttpWorker.doPost(jsonRequest);

		HotAccountProductModel productModel = null;
		if (validateMessage(response)) {
			JSONObject jobjResult = new JSONObject(response);
			String data = jobjResult.getString("data");
			productModel = gson.fromJson(data, HotAccountProductModel.class);
		}
		return productModel;
	}
}
