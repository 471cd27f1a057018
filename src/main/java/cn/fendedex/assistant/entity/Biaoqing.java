package cn.fendedex.assistant.entity;

public class Biaoqing {
    public String faceName;
    public int resId;
}
