/*
 * Groups the content of the main page: banner entries, two T_Group lists of SearchInfo items, tag
 * entries and two strings. It implements neither T_BeanInterface nor Parcelable.
 * WallpaperPageInfoBean holds a reference to it but leaves it out of both its clone and its
 * parcel.
 */
package com.telnerel.star.beans;

import java.util.ArrayList;

/**
 * 主页面相关信息
 */
public class MainInfoBean {

    /**
     * The list fields are public and start null, so callers must check for null before iterating.
     */
    public ArrayList<BannerInfo> bannerinfos = null;
    public T_Group<SearchInfo> newests = null;
    public T_Group<SearchInfo> downweeks = null;
    public ArrayList<TagInfo> tags = null;
    private String moreurl;
    private String templet;

    public ArrayList<BannerInfo> getBannerinfos(){
        return bannerinfos;
    }

    public void setBannerinfos(ArrayList<BannerInfo> bannerinfos){
        this.bannerinfos = bannerinfos;
    }

    public T_Group<SearchInfo> getDownweeks(){
        return downweeks;
    }

    public void setDownweeks(T_Group<SearchInfo> downweeks){
        this.downweeks = downweeks;
    }

    public T_Group<SearchInfo> getNewests(){
        return newests;
    }

    public void setNewests(T_Group<SearchInfo> newests){
        this.newests = newests;
    }

    public ArrayList<TagInfo> getTags(){
        return tags;
    }

    public void setTags(ArrayList<TagInfo> tags){
        this.tags = tags;
    }

    public String getMoreurl(){
        return moreurl;
    }

    public void setMoreurl(String moreurl){
        this.moreurl = moreurl;
    }

    public String getTemplet(){
        return templet;
    }

    public void setTemplet(String templet){
        this.templet = templet;
    }

}
