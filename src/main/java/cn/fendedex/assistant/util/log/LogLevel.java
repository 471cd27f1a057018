package cn.fendedex.assistant.util.log;

/**
 * 日志级别，value越大越严重
 */
public enum LogLevel {
	DEBUG(1), INFO(2), WARN(3), ERROR(4), FATAL(5);

	private final int value;

	LogLevel(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
