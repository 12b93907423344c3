/*
 * Describes one search result item with strings for titles, urls, ids and counts, plus two int
 * fields, and inherits the download fields of DownElementBean. It is Parcelable, so
 * WallpaperPageInfoBean can write lists of it with writeTypedList and rebuild them with CREATOR.
 * The Parcel constructor and writeToParcel must list the same 21 fields in the same order. The
 * inherited download fields are not part of that order, so an unparcelled item has zero sizes,
 * state 0 and no callback.
 */
package com.telnerel.star.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchInfo extends DownElementBean implements Parcelable{
    private String downnum;//下载次数
    private String thumb;
    private String url;
    private String cate_id;
    private String period;
    private String title;
    private String is_dyn;
    private String username;
    private String style_id;
    private String mood_id;
    private String desc;
    private String weboid;
    /**
     * Here create_time is a string, while in AlbumInfoBean it is a long, so moving values between
     * them needs parsing.
     */
    private String create_time;
    private String tag;
    private String resid;
    private String collect_num;
    private String file_path;
    /**
     * id and type are the only int fields, and the parcel writes type before id. Because both are
     * ints, swapping their order in only one method would not fail; it would silently exchange
     * their values.
     */
    private int id;
    private String from;
    private String cateTimeLong;
    private int type;

    public int getId (){
        return id;
    }

    public void setId (int id){
        this.id = id;
    }

    public String getFrom (){
        return from;
    }

    public void setFrom (String from){
        this.from = from;
    }

    /**
     * Leaves every field at its default: strings null, ints 0, and the inherited sizes 0.
     */
    public SearchInfo (){
    }

    public int getType (){
        return type;
    }

    public void setType (int type){
        this.type = type;
    }

    public String getFile_path (){
        return file_path;
    }

    public void setFile_path (String file_path){
        this.file_path = file_path;
    }

    public String getResid (){
        return resid;
    }

    public void setResid (String resid){
        this.resid = resid;
    }

    public String getTitle (){
        return title;
    }

    public void setTitle (String title){
        this.title = title;
    }

    public String getTag (){
        return tag;
    }

    public void setTag (String tag){
        this.tag = tag;
    }

    public String getDesc (){
        return desc;
    }

    public void setDesc (String desc){
        this.desc = desc;
    }

    public String getUsername (){
        return username;
    }

    public void setUsername (String username){
        this.username = username;
    }

    public String getIs_dyn (){
        return is_dyn;
    }

    public void setIs_dyn (String is_dyn){
        this.is_dyn = is_dyn;
    }

    public String getDownnum (){
        return downnum;
    }

    public void setDownnum (String downnum){
        this.downnum = downnum;
    }

    public String getThumb (){
        return thumb;
    }

    public void setThumb (String thumb){
        this.thumb = thumb;
    }

    public String getUrl (){
        return url;
    }

    public void setUrl (String url){
        this.url = url;
    }

    public String getCate_id (){
        return cate_id;
    }

    public void setCate_id (String cate_id){
        this.cate_id = cate_id;
    }

    public String getStyle_id (){
        return style_id;
    }

    public void setStyle_id (String style_id){
        this.style_id = style_id;
    }

    public String getMood_id (){
        return mood_id;
    }

    public void setMood_id (String mood_id){
        this.mood_id = mood_id;
    }

    public String getPeriod (){
        return period;
    }

    public void setPeriod (String period){
        this.period = period;
    }

    public String getWeboid (){
        return weboid;
    }

    public void setWeboid (String weboid){
        this.weboid = weboid;
    }

    public String getCreate_time (){
        return create_time;
    }

    public void setCreate_time (String create_time){
        this.create_time = create_time;
    }

    public String getCollect_num (){
        return collect_num;
    }

    public void setCollect_num (String collect_num){
        this.collect_num = collect_num;
    }

    public String getCateTimeLong (){
        return cateTimeLong;
    }

    public void setCateTimeLong (String cateTimeLong){
        this.cateTimeLong = cateTimeLong;
    }

    /**
     * 默认返回null，供子类重写
     */
    public Object getWallpaperInfoBeans (){
        return null;
    }

    @Override
    public int describeContents (){
        return 0;
    }

    /**
     * Reads the 21 fields in the order writeToParcel writes them: 17 strings from title to
     * file_path, then the ints type and id, then from and cateTimeLong. Inserting a new read here
     * without the same write at the same place makes every later field read the wrong slot.
     */
    public SearchInfo (Parcel in){
        title = in.readString();
        resid = in.readString();
        tag = in.readString();
        desc = in.readString();
        is_dyn = in.readString();
        downnum = in.readString();
        thumb = in.readString();
        url = in.readString();
        username = in.readString();
        cate_id = in.readString();
        style_id = in.readString();
        mood_id = in.readString();
        period = in.readString();
        weboid = in.readString();
        create_time = in.readString();
        collect_num = in.readString();
        file_path = in.readString();
        type = in.readInt();
        id = in.readInt();
        from = in.readString();
        cateTimeLong = in.readString();
    }

    /**
     * parcelable interface.
     */
    public static final Creator<SearchInfo> CREATOR = new Creator<SearchInfo>(){
        // Used by readTypedList and createTypedArrayList in WallpaperPageInfoBean to rebuild each
        // element; it delegates to the Parcel constructor.
        @Override
        public SearchInfo createFromParcel (Parcel source){
            return new SearchInfo(source);
        }

        @Override
        public SearchInfo[] newArray (int size){
            return new SearchInfo[size];
        }
    };

    @Override
    public void writeToParcel (Parcel dest, int flags){
        dest.writeString(title);
        dest.writeString(resid);
        dest.writeString(tag);
        dest.writeString(desc);
        dest.writeString(is_dyn);
        dest.writeString(downnum);
        dest.writeString(thumb);
        dest.writeString(url);
        dest.writeString(username);
        dest.writeString(cate_id);
        dest.writeString(style_id);
        dest.writeString(mood_id);
        dest.writeString(period);
        dest.writeString(weboid);
        dest.writeString(create_time);
        dest.writeString(collect_num);
        dest.writeString(file_path);
        dest.writeInt(type);
        dest.writeInt(id);
        dest.writeString(from);
        dest.writeString(cateTimeLong);
    }
}
