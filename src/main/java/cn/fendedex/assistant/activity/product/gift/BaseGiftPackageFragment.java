package cn.fendedex.assistant.activity.product.gift;

import cn.fendedex.assistant.activity.BaseFragment;

/**
 * 礼包列表Fragment基类
 */
public abstract class BaseGiftPackageFragment extends BaseFragment {

    public abstract void onInitData(); //初始化数据

    public abstract String getFragmentTag();            //表头标签
}
