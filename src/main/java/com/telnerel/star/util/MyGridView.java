/*
 * Subclasses T_MyGridView with the same constructor and adds nothing else.
 */
package com.telnerel.star.util;

import android.content.Context;
import android.util.AttributeSet;

import com.telnerel.star.view.T_MyGridView;

public class MyGridView extends T_MyGridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
