package cn.fendedex.assistant.activity.order.fragment;

import cn.fendedex.assistant.activity.BaseFragment;

/**
 * 订单列表Fragment基类
 */
public abstract class BaseOrderFragment extends BaseFragment {

    public abstract void onInitData(); //初始化数据

    public abstract String getFragmentTag();            //表头标签
}
