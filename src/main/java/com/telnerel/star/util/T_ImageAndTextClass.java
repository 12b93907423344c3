/*
 * A plain holder of public references to image, text, list and layout views, including a
 * RecyclingImageView, with no methods or behavior of its own.
 */
package com.telnerel.star.util;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnerel.star.view.RecyclingImageView;

public class T_ImageAndTextClass {
	 public ImageView imageView,imageViewMore;
     public TextView titleText,descripeText,timeText,typeText,writerName,MakeThemeText,joinCount,realsetime,timelong;
     public RecyclingImageView reimageView;
     public ListView mlistview;
     public LinearLayout linemore;
}
