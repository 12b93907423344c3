/*
 * Carries one album's data and can be copied with clone or passed between Android components as a
 * Parcelable. The data is ids, texts, a thumbnail string, a numeric create time, and counts kept
 * as strings. A Parcel is read back by position, so writeToParcel and the Parcel constructor must
 * visit the nine fields in the same order. CREATOR is the object Android calls to rebuild an
 * instance from that parcel.
 */
package com.telnerel.star.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnerel.star.interfaces.T_BeanInterface;

public class AlbumInfoBean implements T_BeanInterface, Parcelable{
    private String album_id;
    private String title;
    private String desc;
    private String userName;
    private String total;
    private String thumb;
    /**
     * This is the only numeric field. It travels as a long while every other field is a string, so
     * its place in the read and write order must match in type as well as in position.
     */
    private long create_time;
    private String Date;
    private String downNum;

    public String getDate(){
        return Date;
    }

    public void setDate(String date){
        Date = date;
    }

    public String getDownNum(){
        return downNum;
    }

    public void setDownNum(String downNum){
        this.downNum = downNum;
    }

    public String getAlbum_id(){
        return album_id;
    }

    public void setAlbum_id(String album_id){
        this.album_id = album_id;
    }

    public String getTitle(){
        return title;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getDesc(){
        return desc;
    }

    public void setDesc(String desc){
        this.desc = desc;
    }

    public String getUserName(){
        return userName;
    }

    public void setUserName(String userName){
        this.userName = userName;
    }

    public String getTotal(){
        return total;
    }

    public void setTotal(String total){
        this.total = total;
    }

    public String getThumb(){
        return thumb;
    }

    public void setThumb(String thumb){
        this.thumb = thumb;
    }

    public long getCreate_time(){
        return create_time;
    }

    public void setCreate_time(long create_time){
        this.create_time = create_time;
    }

    @Override
    public Object clone () throws CloneNotSupportedException{
        AlbumInfoBean info = new AlbumInfoBean();
        info.album_id = this.album_id;
        info.title = this.title;
        info.desc = this.desc;
        info.userName = this.userName;
        info.total = this.total;
        info.thumb = this.thumb;
        info.create_time = this.create_time;
        info.Date = this.Date;
        info.downNum = this.downNum;
        return info;
    }

    @Override
    public int describeContents (){
        return 0;
    }

    public AlbumInfoBean (){
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: six strings, then the long
     * create_time, then Date and downNum. Moving one line here without moving the matching write
     * shifts every later value into the wrong field.
     */
    public AlbumInfoBean (Parcel in){
        album_id = in.readString();
        title = in.readString();
        desc = in.readString();
        userName = in.readString();
        total = in.readString();
        thumb = in.readString();
        create_time = in.readLong();
        Date = in.readString();
        downNum = in.readString();
    }

    /**
     * parcelable interface.
     */
    public static final Creator<AlbumInfoBean> CREATOR = new Creator<AlbumInfoBean>(){

        @Override
        public AlbumInfoBean createFromParcel (Parcel source){
            return new AlbumInfoBean(source);
        }

        @Override
        public AlbumInfoBean[] newArray (int size){
            return new AlbumInfoBean[size];
        }
    };

    @Override
    public void writeToParcel (Parcel dest, int flags){
        dest.writeString(album_id);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(userName);
        dest.writeString(total);
        dest.writeString(thumb);
        dest.writeLong(create_time);
        dest.writeString(Date);
        dest.writeString(downNum);
    }

}
