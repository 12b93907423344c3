/*
 * Reports an item's download progress and outcome to a listener.
 */
package com.telnerel.star.interfaces;

import com.telnerel.star.beans.SearchInfo;

public interface ImageProgressCallBack {


	public void setCallBack(long total, long current,boolean success,SearchInfo info);
}
