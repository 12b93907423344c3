/*
 * Tells a caller whether the image, as scaled and shifted by the image matrix, still has hidden
 * content to the left or right, so it can scroll further that way; an image no wider than the view
 * never can.
 */
package com.telnerel.star.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 全屏预览的图片，告诉 ExtendedViewPager 图片本身能否横向滚动
 */
public class TouchImageView extends ImageView {

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 图片在 direction 方向（负为向左，正为向右）是否还有未显示的部分 */
	public boolean canScrollHorizontallyFroyo(int direction) {
		Drawable d = getDrawable();
		if (d == null) {
			return false;
		}
		float[] m = new float[9];
		getImageMatrix().getValues(m);
		float x = m[Matrix.MTRANS_X];
		float imageWidth = d.getIntrinsicWidth() * m[Matrix.MSCALE_X];
		if (imageWidth <= getWidth()) {
			return false;
		}
		if (direction < 0) {
			return x < -1;
		}
		// Right side: a 1500 px wide image at x = -600 in a 900 px view gives 600 + 900 + 1 =
		// 1501, not below 1500, so it cannot scroll right.
		return Math.abs(x) + getWidth() + 1 < imageWidth;
	}
}
