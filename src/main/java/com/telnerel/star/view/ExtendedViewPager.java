/*
 * A ViewPager whose page animation speed can be scaled and whose scrolling can be frozen. At
 * construction it uses reflection to swap ViewPager's private mScroller for a
 * ScrollerCustomDuration built with ViewPager's own static interpolator. After that, every
 * animated page change passes through startScroll and has its duration multiplied. It also leaves
 * horizontal drags to a TouchImageView child that reports it can scroll, and drops all scrollTo
 * calls while scrolling is disabled.
 */
package com.telnerel.star.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ExtendedViewPager extends ViewPager
{
	
	/**
	 * Stays null if the reflective swap fails, so setScrollDurationFactor needs the constructor's
	 * reflection to have succeeded.
	 */
	private ScrollerCustomDuration mScroller = null;
	
	private boolean isCanScroll = true;

	public ExtendedViewPager(Context context) 			//继承了 ViewPager 重写了它的构造函数
	{
		super(context);
		postInitViewPager();
	}

	public ExtendedViewPager(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		postInitViewPager();
	}

	private void postInitViewPager() 
	{
		try 
		{
			Class<?> viewpager = ViewPager.class;
			Field scroller = viewpager.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			Field interpolator = viewpager.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);

			// sInterpolator is a static field, so it is read with a null instance.
			mScroller = new ScrollerCustomDuration(getContext(),(Interpolator) interpolator.get(null));
			scroller.set(this, mScroller);
		} 
		catch (Exception e) 
		{
		}
	}

	public void setScrollDurationFactor(double scrollFactor) 
	{
		mScroller.setScrollDurationFactor(scrollFactor);
	}

	/**************************************** 自定义Scroller类 *****************************************/
	class ScrollerCustomDuration extends Scroller 
	{

		private double mScrollFactor = 1;

		public ScrollerCustomDuration(Context context) 
		{
			super(context);
		}

		public ScrollerCustomDuration(Context context, Interpolator interpolator) 
		{
			super(context, interpolator);
		}

		@SuppressLint("NewApi")
		public ScrollerCustomDuration(Context context, Interpolator interpolator, boolean flywheel) 
		{
			super(context, interpolator, flywheel);
		}

		/** 根据setScrollDurationFactor修改滑动时间 */
		@Override
		public void startScroll(int startX, int startY, int dx, int dy,final int duration) 
		{
			// A factor of 2.0 turns a 200 ms request into 400 ms; the int cast truncates toward
			// zero.
			super.startScroll(startX, startY, dx, dy,(int)(duration * mScrollFactor));
		}

		/** 设置滑动时间  */
		public void setScrollDurationFactor(double scrollFactor) 
		{
			mScrollFactor = scrollFactor;
		}
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) 
	{
		if (v instanceof TouchImageView) 	 // ask the TouchImageView whether it can scroll horizontally
		{
			 // When this returns true, the pager treats the child as scrollable and leaves the
			 // drag to it instead of paging; the direction is passed as -dx, the opposite sign.
			 return ((TouchImageView) v).canScrollHorizontallyFroyo(-dx);
		} 
		else 								// do scrolling normally
		{
			return super.canScroll(v, checkV, dx, x, y);
		}
	}
	
	/** 设置是否可以滑动ViewPager */
	public void setScanScroll(boolean isCanScroll)
	{
		this.isCanScroll = isCanScroll;
	}
	
	/** 重写滚动事件,仅在允许滑动时滚动 */
	@Override
	public void scrollTo(int x, int y) 
	{
		// While disabled, every scroll position change is dropped, including those computeScroll
		// makes during page animations, so the content stays where it is.
		if(isCanScroll)
		{
			super.scrollTo(x, y);
		}
	}
	
}
