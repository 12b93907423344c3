/*
 * Plain holder for one tag with two int counters and two url strings. It implements neither
 * T_BeanInterface nor Parcelable, so it cannot be an element of a T_Group, and MainInfoBean keeps
 * these in a plain ArrayList.
 */
package com.telnerel.star.beans;

public class TagInfo{
    private String tag;//标签
    private int count;
    private int searchNum;
    private String dataUrl;
    private String imageUrl;

    public int getCount (){
        return count;
    }

    public int getSearchNum (){
        return searchNum;
    }

    public String getTag (){
        return tag;
    }

    public void setCount (int count){
        this.count = count;
    }

    public void setSearchNum (int searchNum){
        this.searchNum = searchNum;
    }

    public void setTag (String tag){
        this.tag = tag;
    }

    public String getImageUrl (){
        return imageUrl;
    }

    public void setImageUrl (String imageUrl){
        this.imageUrl = imageUrl;
    }

    public void setDataUrl (String dataUrl){
        this.dataUrl = dataUrl;
    }

    public String getDataUrl (){
        return dataUrl;
    }
}
