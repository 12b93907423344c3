package com.telnerel.star.util;

import android.widget.ImageView;

import com.telnerel.star.beans.SearchInfo;

/**
 * 外部点击回调
 */
public interface ClickActionCallback {
    /**
     * 长按弹框外部回调 竖版星座/我的星座（添加按钮）
     */
    void clickCallback(SearchInfo searchInfo, ImageView view);

    /**
     * 比较按钮按键回调
     */
    void clickItemCallback(SearchInfo searchInfo, int position);
}
