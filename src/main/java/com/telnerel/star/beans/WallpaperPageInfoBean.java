/*
 * Holds one page of wallpaper data: a T_Group of SearchInfo results, album and newest and weekly
 * lists, an optional MainInfoBean, display strings, the previous and next page urls, and paging
 * counters. It can be shallow-cloned and parcelled. Both cover the same thirteen fields, and both
 * leave out mainbeans. Nested lists travel as typed lists, so SearchInfo and AlbumInfoBean supply
 * their own parcel layout through their CREATOR objects.
 */
package com.telnerel.star.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnerel.star.interfaces.T_BeanInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个页面的壁纸数据bean
 */
public class WallpaperPageInfoBean implements T_BeanInterface, Parcelable{

    /**
     * All fields are public, so code can bypass the setters. The lists start null until they are
     * set or unparcelled.
     */
    public T_Group<SearchInfo> SearchInfos = null;
    public List<AlbumInfoBean> albuminfo = null;
    public ArrayList<SearchInfo> newestInfos = null;
    public ArrayList<SearchInfo> weekInfos = null;

    public MainInfoBean mainbeans = null;
    public String label;
    public String editor;
    public String name;
    public String prePageUrl = null;//上一页壁纸请求的链接
    public String nextPageUrl = null;//下一页壁纸请求的链接
    public String type_tag;//壁纸类型
    public int count;
    public int curr_pageid;
    public int total;

    public WallpaperPageInfoBean (){
        super();
    }

    public ArrayList<SearchInfo> getWeekInfos (){
        return weekInfos;
    }

    public void setWeekInfos (ArrayList<SearchInfo> weekInfos){
        this.weekInfos = weekInfos;
    }

    public ArrayList<SearchInfo> getNewestInfos (){
        return newestInfos;
    }

    public void setNewestInfos (ArrayList<SearchInfo> newestInfos){
        this.newestInfos = newestInfos;
    }

    public void setName (String name){
        this.name = name;
    }

    public void setLabel (String label){
        this.label = label;
    }

    public String getName (){
        return name;
    }

    public String getLabel (){
        return label;
    }

    public void setEditor (String editor){
        this.editor = editor;
    }

    public String getEditor (){
        return editor;
    }

    public T_Group<SearchInfo> getSearchInfos (){
        return SearchInfos;
    }

    public void setMainBeans (MainInfoBean maininfobeans){
        this.mainbeans = maininfobeans;
    }

    public MainInfoBean getMainbeans (){
        return mainbeans;
    }

    public void setSearchInfos (T_Group<SearchInfo> searchInfos){
        SearchInfos = searchInfos;
    }

    public List<AlbumInfoBean> getAlbuminfo (){
        return albuminfo;
    }

    public void setAlbuminfo (List<AlbumInfoBean> albuminfo){
        this.albuminfo = albuminfo;
    }

    public String getPrePageUrl (){
        return prePageUrl;
    }

    public void setPrePageUrl (String prePageUrl){
        this.prePageUrl = prePageUrl;
    }

    public String getNextPageUrl (){
        return nextPageUrl;
    }

    public void setNextPageUrl (String nextPageUrl){
        this.nextPageUrl = nextPageUrl;
    }

    public String getType_tag (){
        return type_tag;
    }

    public void setType_tag (String type_tag){
        this.type_tag = type_tag;
    }

    public int getCount (){
        return count;
    }

    public void setCount (int count){
        this.count = count;
    }

    public int getTotal (){
        return total;
    }

    public void setTotal (int total){
        this.total = total;
    }

    public int getCurr_pageid (){
        return curr_pageid;
    }

    public void setCurr_pageid (int curr_pageid){
        this.curr_pageid = curr_pageid;
    }

    @Override
    public Object clone () throws CloneNotSupportedException{
        WallpaperPageInfoBean info = new WallpaperPageInfoBean();
        info.SearchInfos = this.SearchInfos;
        info.prePageUrl = this.prePageUrl;
        info.nextPageUrl = this.nextPageUrl;
        info.type_tag = this.type_tag;
        info.count = this.count;
        info.curr_pageid = this.curr_pageid;
        info.total = this.total;
        info.label = this.label;
        info.editor = this.editor;
        info.name = this.name;
        info.albuminfo = this.albuminfo;
        info.newestInfos = this.newestInfos;
        info.weekInfos = this.weekInfos;
        return info;
    }

    @Override
    public int describeContents (){
        return 0;
    }

    /**
     * Reads in writeToParcel's order: the SearchInfos list, three strings, the ints count,
     * curr_pageid and total, three more strings, then the album, newest and weekly lists.
     * SearchInfos is a new T_Group filled in place, so it is never null here. The other three
     * lists take whatever createTypedArrayList returns. mainbeans is not read and stays null.
     */
    public WallpaperPageInfoBean (Parcel in){
        SearchInfos = new T_Group<SearchInfo>();
        in.readTypedList(SearchInfos, SearchInfo.CREATOR);
        prePageUrl = in.readString();
        nextPageUrl = in.readString();
        type_tag = in.readString();
        count = in.readInt();
        curr_pageid = in.readInt();
        total = in.readInt();
        label = in.readString();
        editor = in.readString();
        name = in.readString();
        albuminfo = in.createTypedArrayList(AlbumInfoBean.CREATOR);
        newestInfos = in.createTypedArrayList(SearchInfo.CREATOR);
        weekInfos = in.createTypedArrayList(SearchInfo.CREATOR);
    }

    @Override
    public void writeToParcel (Parcel dest, int flags){
        dest.writeTypedList(SearchInfos);
        dest.writeString(prePageUrl);
        dest.writeString(nextPageUrl);
        dest.writeString(type_tag);
        dest.writeInt(count);
        dest.writeInt(curr_pageid);
        dest.writeInt(total);
        dest.writeString(label);
        dest.writeString(editor);
        dest.writeString(name);
        dest.writeTypedList(albuminfo);
        dest.writeTypedList(newestInfos);
        dest.writeTypedList(weekInfos);
    }
}
