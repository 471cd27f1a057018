package cn.fendedex.jpush;

/**
 * 自定义推送消息的处理者，由PushMsgReceiver在收到消息时调用
 */
public interface IPushMessageListener {

	void onProcess(String message) throws Exception;
}
