package cn.fendedex.assistant.http.vo.param.order;

import cn.fendedex.assistant.http.base.BaseParam;

public class OrderComplainParam extends BaseParam {
}
