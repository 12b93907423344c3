/*
 * Describes one topic entry: an integer id, a new-item count and a click count, plus strings for
 * name, types, description, logo url, times and urls. It can be cloned field by field and
 * parcelled, and T_SpecialThemeInfo parcels a list of these through CREATOR. writeToParcel and the
 * Parcel constructor must keep the same order of twelve fields: cateId first, then nine strings,
 * then the two other ints.
 */
package com.telnerel.star.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnerel.star.interfaces.T_BeanInterface;

public class T_InfoMationInfo implements T_BeanInterface, Parcelable{
    private int cateId; //专题ID编号
    private int CateNewCount;//专题新增壁纸数目
    private int cateclicktimes;
    private String catename; //专题名称
    private String cateTypes;
    private String catedesc; //专题描述 
    private String cateLogoUrl; //专题logo
    private String cateCreateTime;
    /**
     * Stored and parcelled as a string, so any numeric use needs parsing and a null check.
     */
    private String cateTimeLong;
    private String cateDownOrUrl;
    private String cateDataUrl;
    private String cateWeekTheme;


    public int getCateId (){
        return cateId;
    }


    public void setCateId (int cateId){
        this.cateId = cateId;
    }


    public String getCatename (){
        return catename;
    }


    public void setCatename (String catename){
        this.catename = catename;
    }


    public String getCatedesc (){
        return catedesc;
    }


    public void setCatedesc (String catedesc){
        this.catedesc = catedesc;
    }


    public String getCateCreateTime (){
        return cateCreateTime;
    }


    public void setCateCreateTime (String cateCreateTime){
        this.cateCreateTime = cateCreateTime;
    }


    public String getCateTimeLong (){
        return cateTimeLong;
    }


    public void setCateTimeLong (String cateTimeLong){
        this.cateTimeLong = cateTimeLong;
    }


    public String getCateDownOrUrl (){
        return cateDownOrUrl;
    }


    public void setCateDownOrUrl (String cateDownOrUrl){
        this.cateDownOrUrl = cateDownOrUrl;
    }


    public String getCateDataUrl (){
        return cateDataUrl;
    }


    public void setCateDataUrl (String cateDataUrl){
        this.cateDataUrl = cateDataUrl;
    }


    public String getCateWeekTheme (){
        return cateWeekTheme;
    }


    public void setCateWeekTheme (String cateWeekTheme){
        this.cateWeekTheme = cateWeekTheme;
    }


    public int getCateNewCount (){
        return CateNewCount;
    }


    public void setCateNewCount (int cateNewCount){
        CateNewCount = cateNewCount;
    }


    public int getCateclicktimes (){
        return cateclicktimes;
    }


    public void setCateclicktimes (int cateclicktimes){
        this.cateclicktimes = cateclicktimes;
    }


    public String getCateLogoUrl (){
        return cateLogoUrl;
    }


    public void setCateLogoUrl (String cateLogoUrl){
        this.cateLogoUrl = cateLogoUrl;
    }


    public String getCateTypes (){
        return cateTypes;
    }


    public void setCateTypes (String cateTypes){
        this.cateTypes = cateTypes;
    }

    @Override
    public Object clone () throws CloneNotSupportedException{
        T_InfoMationInfo infomationinfo = new T_InfoMationInfo();
        infomationinfo.cateId = this.cateId;
        infomationinfo.catename = this.catename;
        infomationinfo.catedesc = this.catedesc;
        infomationinfo.cateLogoUrl = this.cateLogoUrl;
        infomationinfo.cateCreateTime = this.cateCreateTime;
        infomationinfo.cateTimeLong = this.cateTimeLong;
        infomationinfo.cateDownOrUrl = this.cateDownOrUrl;
        infomationinfo.cateDataUrl = this.cateDataUrl;
        infomationinfo.cateWeekTheme = this.cateWeekTheme;
        infomationinfo.CateNewCount = this.CateNewCount;
        infomationinfo.cateclicktimes = this.cateclicktimes;
        infomationinfo.cateTypes = this.cateTypes;
        return infomationinfo;
    }

    @Override
    public int describeContents (){
        return 0;
    }

    public T_InfoMationInfo (){
    }

    /**
     * Reads cateId, then nine strings from catename to cateWeekTheme, then CateNewCount and
     * cateclicktimes, matching writeToParcel. For example, a parcel written with cateId 7 yields 7
     * from the first readInt. If only the two trailing reads were swapped, the new count and the
     * click count would silently trade values.
     */
    public T_InfoMationInfo (Parcel in){
        cateId = in.readInt();
        catename = in.readString();
        cateTypes = in.readString();
        catedesc = in.readString();
        cateLogoUrl = in.readString();
        cateCreateTime = in.readString();
        cateTimeLong = in.readString();
        cateDownOrUrl = in.readString();
        cateDataUrl = in.readString();
        cateWeekTheme = in.readString();
        CateNewCount = in.readInt();
        cateclicktimes = in.readInt();
    }

    /**
     * parcelable interface.
     */
    public static final Creator<T_InfoMationInfo> CREATOR = new Creator<T_InfoMationInfo>(){
        @Override
        public T_InfoMationInfo createFromParcel (Parcel source){
            return new T_InfoMationInfo(source);
        }

        @Override
        public T_InfoMationInfo[] newArray (int size){
            return new T_InfoMationInfo[size];
        }
    };

    @Override
    public void writeToParcel (Parcel dest, int flags){
        dest.writeInt(cateId);
        dest.writeString(catename);
        dest.writeString(cateTypes);
        dest.writeString(catedesc);
        dest.writeString(cateLogoUrl);
        dest.writeString(cateCreateTime);
        dest.writeString(cateTimeLong);
        dest.writeString(cateDownOrUrl);
        dest.writeString(cateDataUrl);
        dest.writeString(cateWeekTheme);
        dest.writeInt(CateNewCount);
        dest.writeInt(cateclicktimes);
    }

}
