/*
 * Receives a loading message, the next page URL and the footer layout when more items should load.
 */
package com.telnerel.star.util;

import android.widget.LinearLayout;

public interface AutoLoadCallBack {
	public void execute(String message, String next_url,LinearLayout layout);
}
