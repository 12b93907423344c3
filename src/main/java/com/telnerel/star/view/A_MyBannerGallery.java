/*
 * Turns each fling into one item step by sending a left or right D-pad key to onKeyDown, so a fast
 * swipe does not coast over several banners. On every touch dispatch, intercept and touch event,
 * it asks the ViewPager in mPager to stop intercepting, so horizontal drags stay with the gallery
 * instead of paging the outer pager. setmPager must be called for that to happen.
 */
package com.telnerel.star.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 自定义画廊Gallery
 */
public class A_MyBannerGallery extends Gallery implements GestureDetector.OnGestureListener
{
	/**
	 * Outer pager whose touch interception is switched off; while it is null, the calls below
	 * throw and the exception is swallowed.
	 */
	public ViewPager mPager;
	
	/** 获得ViewPager */
	public ViewPager getmPager()
	{
		return mPager;
	}
	
	/** 设置ViewPager */
	public void setmPager(ViewPager mPager) {
		this.mPager = mPager;
	}

	public A_MyBannerGallery(Context context) 
	{
		super(context);
	}

	public A_MyBannerGallery(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public A_MyBannerGallery(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	/** 手势滑向左边或右边时触发此方法 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		// 根据用户手指的移动方向返回不同键值
		int kEvent;
		// A finger that ended to the right of where it started (e2 x greater than e1 x) maps to
		// KEYCODE_DPAD_LEFT, and any other fling maps to KEYCODE_DPAD_RIGHT; returning true
		// consumes the fling.
		if (isScrollingLeft(e1, e2))                        // Check if scrolling left
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
		else                                                // Otherwise scrolling right
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
		// onKeyDown监听的键值接收并处理
		onKeyDown(kEvent, null);
		return true;
	}
	
	/** 判断手指的移动方向 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) 
	{
		return e2.getX() > e1.getX();
	}

    /** 事件分发 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		
		try
		{
			// Repeated on every event because the framework clears a parent's disallow-intercept
			// flag again at the start of each new gesture.
			mPager.requestDisallowInterceptTouchEvent(true);
		}
		catch(Exception ex)					//捕获空指针异常
		{
		}
		return super.dispatchTouchEvent(event);
	}
	
	/** 事件拦截 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) 
	{
		try
		{
			mPager.requestDisallowInterceptTouchEvent(true);
		}
		catch(Exception ex)					//捕获空指针异常
		{
		}
		return super.onInterceptTouchEvent(event);
	}
	
	/** 触摸事件  */
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		try
		{
			mPager.requestDisallowInterceptTouchEvent(true);
		}
		catch(Exception ex)					//捕获空指针异常
		{
		}
		return super.onTouchEvent(event);
	}
	
}
