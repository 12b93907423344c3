/*
 * An ImageView that tells RecyclingBitmapDrawable instances when they start and stop being shown,
 * and can free its bitmap when it is removed from the window. Every setImageDrawable call marks
 * the new drawable as displayed and the previous one as not, recursing into LayerDrawable layers.
 * In onDetachedFromWindow, when recycling is enabled, a plain BitmapDrawable's bitmap is recycled
 * and the image is then cleared, which also passes through that notification. The load flags are
 * only stored for callers to read.
 */
package com.telnerel.star.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telnerel.star.util.RecyclingBitmapDrawable;

/**
 * 可回收图片的ImageView
 */
public class RecyclingImageView extends ImageView
{
    /** 是否可以回收 */
	private boolean canreycle = false;   
	
	/** 是否加载 */
	private boolean isload = false;
	
	/** 是否已加载 */
	private boolean hasLoaded = false;
	
	public RecyclingImageView(Context context)
	{
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RecyclingImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
    /** 分离窗口 */
	@Override
	protected void onDetachedFromWindow()
	{
        // Off by default; when on, the bitmap is recycled and cannot be drawn again by any view
        // that still shows it.
        if (canreycle)
        {        	
        	Drawable drawable = getDrawable();
        	if (drawable instanceof BitmapDrawable) 
        	{
        		BitmapDrawable bmpDrawable = (BitmapDrawable)getDrawable();
              
              	if (bmpDrawable != null && bmpDrawable.getBitmap() != null) 
              	{
              		if (!bmpDrawable.getBitmap().isRecycled())
              		{
              			bmpDrawable.getBitmap().recycle();
              			bmpDrawable.setCallback(null);
              		}             		
              	} 
        	} 
        	else if (drawable instanceof NinePatchDrawable)
			{
		      	((NinePatchDrawable) getDrawable()).setCallback(null);
			}
        }
        // Runs whether or not recycling is enabled, so the old drawable is always notified as no
        // longer displayed before detaching.
        setImageDrawable(null);
		super.onDetachedFromWindow();
	}
	
	public void setCanRecyle(boolean _canreycle)
	{
		canreycle = _canreycle;
	}
	
	public void setHasLoaded(boolean _hasLoaded)
	{
		hasLoaded = _hasLoaded;
	}
	
	public boolean getHasLoaded()
	{
		return hasLoaded;
	}

    /** 绘制 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		try 
		{
			// Drawing can throw, for example on a bitmap recycled elsewhere; the exception is
			// printed and that frame is skipped instead of crashing.
			super.onDraw(canvas);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}

	/** 设置可绘画的图片 */
	@Override
	public void setImageDrawable(Drawable drawable)
	{
		// Keep hold of previous Drawable
		final Drawable previousDrawable = getDrawable();
		// Call super to set new Drawable
		
		try 
		{
			// If this throws, the error is printed and both notifications below still run.
			super.setImageDrawable(drawable);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Notify new Drawable that it is being displayed
		notifyDrawable(drawable, true);

		// Notify old Drawable so it is no longer being displayed
		notifyDrawable(previousDrawable, false);
	}
	
	private static void notifyDrawable(Drawable drawable, final boolean isDisplayed) 
	{
		if (drawable instanceof RecyclingBitmapDrawable) 			
		{
			// The drawable is a RecyclingBitmapDrawable, so notify it
			((RecyclingBitmapDrawable) drawable).setIsDisplayed(isDisplayed);
		}
		else if (drawable instanceof LayerDrawable)					
		{
			// The drawable is a LayerDrawable, so recurse on each layer
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			// A two-layer TransitionDrawable, for instance, notifies both its old and new bitmap
			// layers.
			int z = layerDrawable.getNumberOfLayers();
			for (int i = 0; i < z; i++) 
			{
				notifyDrawable(layerDrawable.getDrawable(i), isDisplayed);
			}
		}
	}
	
	/** 获取是否加载 */
	public boolean getIsload()
	{
		return isload;
	}
	
	/** 设置是否加载 */
	public void setloadfail(boolean _isload)
	{
		// Sets the flag that getIsload returns.
		isload = _isload;
	}

}
