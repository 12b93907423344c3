/*
 * Tells an optional listener when the vertical scroll reaches the top or the bottom of its
 * content, checked on every scroll change.
 */
package com.telnerel.star.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动到顶部或底部时通知监听者
 */
public class MyScrollview extends ScrollView {

	public interface OnScrollStateChanged {
		void ScrollTop();

		void ScrollBottom();
	}

	private OnScrollStateChanged listener;

	public MyScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollStateChanged(OnScrollStateChanged listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener == null) {
			return;
		}
		if (t == 0) {
			listener.ScrollTop();
		} else if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
			listener.ScrollBottom();
		}
	}
}
