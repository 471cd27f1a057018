package cn.fendedex.assistant.http.base;

import java.io.Serializable;

/**
 * 返回数据(data)模型基类
 */
public class BaseModel implements Serializable {
}
