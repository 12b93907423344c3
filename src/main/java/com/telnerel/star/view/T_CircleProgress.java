/*
 * Draws a full gray ring and, over it, a white arc whose sweep is the progress share of 360
 * degrees, starting at the top and running clockwise.
 */
package com.telnerel.star.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 壁纸下载的圆环进度条，进度 0~100
 */
public class T_CircleProgress extends View {

	private static final int MAX = 100;
	private int mainProgress = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public T_CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setMainProgress(int progress) {
		// Values outside 0..100 are clamped, so 150 draws a full ring and -5 draws none.
		mainProgress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring is a tenth of the smaller side thick, at least 2 px: a 100x80 view gets 8 px,
		// and the oval is inset by that much on each side.
		float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 10f);
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(Color.GRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.WHITE);
		canvas.drawArc(oval, -90, 360f * mainProgress / MAX, false, paint);
	}
}
