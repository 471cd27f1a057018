package cn.fendedex.assistant.http.vo.param.recharge;

import cn.fendedex.assistant.http.base.BaseParam;

public class ShopFeedParam extends BaseParam {
}
