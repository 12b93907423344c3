/*
 * Grid view that measures to the full height its rows need and passes the width spec through
 * unchanged.
 */
package com.telnerel.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class T_MyGridView extends GridView{

    public T_MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }   
    @Override  
    public void onMeasure(int widthMeasureSpec,int heightMeasureSpec){  
    	// Let the grid take as much height as its content needs
    	int mSpec = View.MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);           
        // The size is shifted right by two because a measure spec keeps its mode in the top two
        // bits, so a larger value would corrupt the mode.
        super.onMeasure(widthMeasureSpec, mSpec);          
    }
}
