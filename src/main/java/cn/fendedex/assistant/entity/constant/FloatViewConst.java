package cn.fendedex.assistant.entity.constant;

public class FloatViewConst {
    public static final String os = "android";
}
