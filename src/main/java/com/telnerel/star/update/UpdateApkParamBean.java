/*
 * Holds the parameters of one APK update: version, notice text, download URL and MD5, update kind,
 * saved-file path and notification details. It extends DownElementBean and is Parcelable, so it
 * can pass between Android components inside a Parcel. writeToParcel and the Parcel constructor
 * must keep the same field order, since Parcel data carries no field names. The update kind
 * arrives as a string, and setUpdateCode maps it onto the int constants Noupdate through
 * AbsoluteUpdate, which getUpdate_code then reports.
 */
package com.telnerel.star.update;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnerel.star.beans.DownElementBean;

public class UpdateApkParamBean extends DownElementBean implements Parcelable{

    /**
     * Values of update_code: setUpdateCode maps "manual", "force" and "force2" onto 1, 2 and 3,
     * and a fresh bean starts at 0.
     */
    public static final int Noupdate = 0;
    public static final int Manualupdate = 1;
    public static final int ForceUpdate = 2;
    public static final int AbsoluteUpdate = 3;

    private int i_version;
    private String notification;// 检测到有新版本
    private String updaateType;			//升级类型
    /**
     * Starts at Noupdate, so a bean whose type string was never mapped reports no update.
     */
    private int update_code = Noupdate;
    private String md5;
    private String url;
    private int deskCheck;		//桌面检测
    private boolean threeMarketUpdate = false;
    private String apkName;
    //apk下载好的缓存文件所在路径
    private String apkSaveFile;
    //安装后的logo资源图片id
    private int logoDrawableId;
    //通知栏下载进度条的title
    private String noti_pro_title;
    //升级的应用的名称
    private String appName;

    //是否需要自动wifi
    private boolean isAutoWifi;
    //notification Id
    private int noticeId;
    private String issue;
    private String size;
    private String type;
    private String usercount;
    private long downtime;

    public UpdateApkParamBean(){
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values are positional,
     * so reordering one side, or adding a field to only one side, shifts every later value into
     * the wrong field.
     */
    public UpdateApkParamBean(Parcel in){
        i_version = in.readInt();
        notification = in.readString();
        md5 = in.readString();
        url = in.readString();
        deskCheck = in.readInt();
        updaateType = in.readString();
        update_code = in.readInt();
        apkName = in.readString();
        apkSaveFile = in.readString();
        logoDrawableId = in.readInt();
        noti_pro_title= in.readString();
        appName = in.readString();
        noticeId = in.readInt();
        issue= in.readString();
        size = in.readString();
        type= in.readString();
        usercount= in.readString();
        downtime = in.readLong();
        // The two flags are read last. If either read throws, the trace is printed and the flag
        // keeps its default false instead of failing the whole read.
        try{
            isAutoWifi = in.readByte() != 0;
            threeMarketUpdate = in.readByte() != 0;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getI_version() {
        return i_version;
    }
    public void setI_version(int i_version) {
        this.i_version = i_version;
    }
    public String getNotification() {
        return notification;
    }
    public void setNotification(String notification) {
        this.notification = notification;
    }
    public String getUpdaateType() {
        return updaateType;
    }
    public void setUpdaateType(String updaateType) {
        this.updaateType = updaateType;
    }
    public String getMd5() {
        return md5;
    }
    public void setMd5(String md5) {
        this.md5 = md5;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public int getDeskCheck() {
        return deskCheck;
    }
    public void setDeskCheck(int deskCheck) {
        this.deskCheck = deskCheck;
    }
    public int getUpdate_code() {
        return update_code;
    }
    public void setUpdate_code(int update_code) {
        this.update_code = update_code;
    }
    /**
     * Maps the type string to update_code and returns the result, e.g. "force2" gives
     * AbsoluteUpdate (3). Any other string leaves update_code as it was, so a fresh bean returns
     * Noupdate (0). Matching is case-sensitive, a null argument throws NullPointerException, and
     * the updaateType field is not changed.
     */
    public int setUpdateCode(String updaateType){
        if(updaateType.equals("manual")){
            update_code = Manualupdate;
        }else if(updaateType.equals("force")){
            update_code = ForceUpdate;
        }else if(updaateType.equals("force2")){
            update_code = AbsoluteUpdate;
        }
        return update_code;
    }

    /**
     * Getter for threeMarketUpdate, paired with setThreeMarketUpdate despite the different name.
     */
    public boolean isThreeAppUpdate(){
        return threeMarketUpdate;
    }

    public void setThreeMarketUpdate(boolean isTrue){
        threeMarketUpdate = isTrue;
    }
    public String getApkName() {
        return apkName;
    }
    public void setApkName(String apkName) {
        this.apkName = apkName;
    }
    public String getApkSaveFile() {
        return apkSaveFile;
    }
    public void setApkSaveFile(String apkSaveFile) {
        this.apkSaveFile = apkSaveFile;
    }
    public int getLogoDrawableId() {
        return logoDrawableId;
    }
    public void setLogoDrawableId(int logoDrawableId) {
        this.logoDrawableId = logoDrawableId;
    }
    public String getNoti_pro_title() {
        return noti_pro_title;
    }
    public void setNoti_pro_title(String noti_pro_title) {
        this.noti_pro_title = noti_pro_title;
    }
    public String getAppName() {
        return appName;
    }
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isAutoWifi() {
        return isAutoWifi;
    }

    public void setAutoWifi(boolean autoWifi) {
        isAutoWifi = autoWifi;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public long getDowntime() {
        return downtime;
    }
    public void setDowntime(long downtime) {
        this.downtime = downtime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that UpdateApkParamBean(Parcel) reads back, so keep both
        // lists in step. Null strings are written and read back as null.
        dest.writeInt(i_version);
        dest.writeString(notification);
        dest.writeString(md5);
        dest.writeString(url);
        dest.writeInt(deskCheck);
        dest.writeString(updaateType);
        dest.writeInt(update_code);
        dest.writeString(apkName);
        dest.writeString(apkSaveFile);
        dest.writeInt(logoDrawableId);
        dest.writeString(noti_pro_title);
        dest.writeString(appName);
        dest.writeInt(noticeId);
        dest.writeString(issue);
        dest.writeString(size);
        dest.writeString(type);
        dest.writeString(usercount);
        dest.writeLong(downtime);
        // Each boolean goes out as one byte, 1 or 0, and is read back as true when nonzero.
        dest.writeByte((byte) (isAutoWifi ? 1 : 0));
        dest.writeByte((byte) (threeMarketUpdate ? 1 : 0));
    }

    /**
     * Android looks up this static CREATOR field to rebuild beans from a Parcel, for example from
     * an Intent extra.
     */
    public static final Parcelable.Creator<UpdateApkParamBean> CREATOR = new Creator<UpdateApkParamBean>() {

        @Override
        public UpdateApkParamBean[] newArray(int size) {
            return new UpdateApkParamBean[size];
        }

        @Override
        public UpdateApkParamBean createFromParcel(Parcel source) {
            return new UpdateApkParamBean(source);
        }
    };

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUsercount() {
        return usercount;
    }

    public void setUsercount(String usercount) {
        this.usercount = usercount;
    }
}
