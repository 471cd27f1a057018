/*
 * Adds no members to HashMap and only re-declares Serializable.
 */
package cn.fendedex.assistant.util;

import java.io.Serializable;
import java.util.HashMap;

public  class SeriaizableMap<K,V>   extends HashMap<K,V> implements Serializable {
    /**
     *实现Serializable接口
     */
}
