/*
 * Holds per-item download state that SearchInfo and T_SpecialThemeInfo inherit: bytes completed,
 * total file size, a state code and a progress callback. Neither subclass writes these fields in
 * its parcel code.
 */
package com.telnerel.star.beans;

import com.telnerel.star.interfaces.ImageProgressCallBack;
import com.telnerel.star.interfaces.T_BeanInterface;

public class DownElementBean implements T_BeanInterface{

    /**
     * Both sizes start at 0, so a fresh bean shows no progress until they are set.
     */
    private long compelete_size = 0;
    private long filesize = 0;
    private int downState;
    private ImageProgressCallBack progressCallBack;

    public long getCompelete_size(){
        return compelete_size;
    }

    public void setCompelete_size(long compelete_size){
        this.compelete_size = compelete_size;
    }

    public long getFilesize(){
        return filesize;
    }

    public void setFilesize(long filesize){
        this.filesize = filesize;
    }

    public int getDownState(){
        return downState;
    }

    public void setDownState(int downState){
        this.downState = downState;
    }

    public ImageProgressCallBack getProgressCallBack(){
        return progressCallBack;
    }

    public void setProgressCallBack(ImageProgressCallBack progressCallBack){
        this.progressCallBack = progressCallBack;
    }

}
