package cn.fendedex.assistant.http.base;

import cn.fendedex.assistant.util.FendedexAppPrefs;

/**
 * 请求参数基类，带上当前登录用户的token(未登录为空串)
 */
public class BaseParam {
	public String token = FendedexAppPrefs.getToken();
}
