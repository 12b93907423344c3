/*
 * Holds one topic with its cover and title strings and a list of T_InfoMationInfo entries, and
 * inherits the download fields of DownElementBean. It is Parcelable: seven strings are written
 * first, then the entry list as a typed list, and the Parcel constructor reads them back in that
 * order. The inherited download fields are not parcelled.
 */
package com.telnerel.star.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 专题Bean
 */
public class T_SpecialThemeInfo extends DownElementBean implements Parcelable {
    public String specialId; //专题ID编号
    public String specialType;
    public String coverUrl;//封面图地址
    public String specialName;
    public String specialTitle; //专题名称
    public String specialTitleInfo; //专题描述 
    public String specailFirstPageUrl; //专题封面图地址；
    /**
     * Starts null; after unparcelling it is always a T_Group, which is an ArrayList subtype.
     */
    public List<T_InfoMationInfo> specialIdThemeList = null;

    public T_SpecialThemeInfo() {
    }

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public String getSpecialType() {
        return specialType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public String getSpecialTitle() {
        return specialTitle;
    }

    public void setSpecialTitle(String specialTitle) {
        this.specialTitle = specialTitle;
    }

    public String getSpecailFirstPageUrl() {
        return specailFirstPageUrl;
    }

    public void setSpecailFirstPageUrl(String specailFirstPageUrl) {
        this.specailFirstPageUrl = specailFirstPageUrl;
    }

    public List<T_InfoMationInfo> getSpecialIdThemeList() {
        return specialIdThemeList;
    }

    public void setSpecialIdThemeList(List<T_InfoMationInfo> specialIdThemeList) {
        this.specialIdThemeList = specialIdThemeList;
    }

    public String getSpecialTitleInfo() {
        return specialTitleInfo;
    }

    public void setSpecialTitleInfo(String specialTitleInfo) {
        this.specialTitleInfo = specialTitleInfo;
    }

    public String getSpecialName() {
        return specialName;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(specialId);
        dest.writeString(specialType);
        dest.writeString(specialTitle);
        dest.writeString(specailFirstPageUrl);
        dest.writeString(specialTitleInfo);
        dest.writeString(specialName);
        dest.writeString(coverUrl);
        dest.writeTypedList(specialIdThemeList);
    }

    /**
     * Creates an empty T_Group before readTypedList because that call fills a given list in place
     * instead of returning a new one. So the field is never null after this constructor.
     */
    public T_SpecialThemeInfo(Parcel in) {
        specialId = in.readString();
        specialType = in.readString();
        specialTitle = in.readString();
        specailFirstPageUrl = in.readString();
        specialTitleInfo = in.readString();
        specialName = in.readString();
        coverUrl = in.readString();
        specialIdThemeList = new T_Group<T_InfoMationInfo>();
        in.readTypedList(specialIdThemeList, T_InfoMationInfo.CREATOR);
    }

    /**
     * Delegates to the Parcel constructor; newArray only allocates an array of nulls of the given
     * size.
     */
    public static final Parcelable.Creator<T_SpecialThemeInfo> CREATOR = new Parcelable.Creator<T_SpecialThemeInfo>() {
        @Override
        public T_SpecialThemeInfo createFromParcel(Parcel source) {
            return new T_SpecialThemeInfo(source);
        }

        @Override
        public T_SpecialThemeInfo[] newArray(int size) {
            return new T_SpecialThemeInfo[size];
        }
    };
}
