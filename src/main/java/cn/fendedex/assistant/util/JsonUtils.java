package cn.fendedex.assistant.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * JSON解析(Gson)
 */
public class JsonUtils {

	private static final Gson gson = new Gson();

	public static <T> T parseJson2Obj(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	/**
	 * JSON数组文本转为列表
	 */
	public static <T> ArrayList<T> parseJson2List(String json, Class<T> clazz) {
		ArrayList<T> list = new ArrayList<T>();
		JsonArray array = new JsonParser().parse(json).getAsJsonArray();
		for (JsonElement e : array) {
			list.add(gson.fromJson(e, clazz));
		}
		return list;
	}

	public static <T> ArrayList<T> parseJsonArray2List(JSONArray array, Class<T> clazz) {
		return parseJson2List(array.toString(), clazz);
	}
}
