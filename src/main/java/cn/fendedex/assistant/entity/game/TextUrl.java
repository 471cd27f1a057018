package cn.fendedex.assistant.entity.game;

import java.io.Serializable;

/**
 * 一段说明文字和它的链接
 */
public class TextUrl implements Serializable {
    public String text;
    public String url;
}
