/*
 * Callback fired when the user asks to clear every invalid favourite at once.
 */
package cn.fendedex.assistant.activity.myfavourite.adapter;

/**
 * 无效收藏夹页面点击清空的响应接口
 */

public interface IOnClearAllInvalidFavourite {
    void onClearAllInvalidFavourite();
}
