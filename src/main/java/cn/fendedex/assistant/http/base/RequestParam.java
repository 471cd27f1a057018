package cn.fendedex.assistant.http.base;

/**
 * 请求体: 接口名("模块.方法")、客户端信息和参数
 */
public class RequestParam {
	public String method;
	public ClientParam client;
	public BaseParam param;

	public RequestParam(String method, BaseParam param) {
		this.method = method;
		this.client = new ClientParam();
		this.param = param;
	}
}
