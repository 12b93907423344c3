/*
 * Callback that passes on the clicked item's info and its position.
 */
package com.telnerel.star.util;

import com.telnerel.star.beans.T_SpecialThemeInfo;

/**
 * 明星格子的点击回调
 */
public interface StarClickActionCallback {

	void clickItemCallback(T_SpecialThemeInfo info, int position);
}
