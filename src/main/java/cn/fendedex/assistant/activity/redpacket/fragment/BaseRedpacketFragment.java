package cn.fendedex.assistant.activity.redpacket.fragment;

import cn.fendedex.assistant.activity.BaseFragment;

/**
 * 红包列表Fragment基类
 */
public abstract class BaseRedpacketFragment extends BaseFragment {

    public abstract void onInitData(); //初始化数据

    public abstract String getFragmentTag();            //表头标签
}
