/*
 * Holds the app's endpoint addresses, storage folders and item codes as static constants, most of
 * them built once when the class loads. The base address for the star list endpoint comes from
 * officialOrTestURL, chosen by watchURL. The news, video and music endpoints pass selector 2 to it
 * instead. Folder paths join the external storage directory with fixed subfolders, and two helpers
 * append the package name to give per-package folders.
 */
package com.telnerel.star.config;

import ralnelio.theme.xunlongjue31126207.R;

import android.content.Context;
import android.os.Environment;

/**
 * 静态常量配置
 *
 */
public class T_StaticConfig {

    /**
     * Environment selector read by the MOXIU_TESTOFFCIAL_TUGGLE initializer below. It must stay
     * declared above that field because static fields initialize in textual order; otherwise that
     * initializer would see the default 0. A change takes effect only when the class is next
     * loaded.
     */
    private static int watchURL = 0;//0,正式环境;1、2测试环境

    public static Boolean getIsSpecialStar(Context context) {
        String isSpecilStar = context.getString(R.string.moxiu_specilstar);
        // Compares the string resource exactly and case-sensitively, so only the literal text true
        // gives true. Text such as True or " true" gives false.
        if (isSpecilStar.equals("true"))
            return true;
        return false;
    }

    /**
     * 测试或正式网络环境
     */
    public static final String MOXIU_TESTOFFCIAL_TUGGLE = officialOrTestURL(watchURL);

    /**
     * 接口
     */

    //明星栏目列表
    public static final String MOXIU_ONLINE_MOXIUSTAR_URL = MOXIU_TESTOFFCIAL_TUGGLE + "json.php?do=Star.List";
    //在线商店，查看大图，调用api的mothod
    public static final String MOXIU_ONLINE_MOXIUSTAR_URL_WEI = "http://util.starnet.example/extra.php?do=Star.Wallpaper&star=";
    //明星首页
    public static final String MOXIU_ONLINE_STARMAIN_WEI = "http://util.starnet.example/extra.php?do=Star&star=";
    //检查更新,调用api的接口
    public static final String MOXIU_THEME_UPDATE_URL = "http://util.starnet.example/extra.php?do=Update";
    /**
     * 下载等上传统计以及检查更新
     */
    public static final String MOXIU_UPDATE_APK_NAME = "mxstar_theme";
    //明星新闻的url
    public static final String MOXIU_THEME_STAR_NEWS = officialOrTestURL(2) + "extra.php?do=Star.New&star=";
    //明星视频的url
    public static final String MOXIU_THEME_STAR_VEDIO = officialOrTestURL(2) + "extra.php?do=Star.Vedio&star=";
    //明星音乐的url
    public static final String MOXIU_THEME_STAR_MUSIC = officialOrTestURL(2) + "extra.php?do=Star.Music&star=";

    //查看单组专辑里的更多图片,或者是明星瑞兽
    public static final String MOXIU_CURRENT_PHOTO = "http://util.starnet.example/extra.php?do=Star.Photo&star=";
    //查看所有明星
    public static final String MOXIU_CURRENT_ALLSTARS = "http://util.starnet.example/extra.php?do=Star.List";
    //通过名称，获取其组图信息、封面图等，调用api的mothod
    public static final String MOXIU_CURRENTSTAR_MAIN = "http://util.starnet.example/extra.php?do=Star.Get&star=";

    /**
     * 下载等更新地址
     */
    public static final int WP_LARGE_SIZE = 1080;// 壁纸的下载宽度
    public static final String MOXIU_URL_REFER = "https://starnet.example/admin/index.php?do=Tool.Soft.Out";// 官方客户端下载地址
    /**
     * 文件存放路径
     */
    // 下载的图片在sd卡的存放路径
    public static final String MOXIU_SINGERSTAR_THEME_PIC = Environment.getExternalStorageDirectory().toString() + "/mxstar/pic/";
    //缓存临时目录
    public static final String MOXIU_SINGERSTAR_FOLDER_CACHETEMP = Environment.getExternalStorageDirectory().toString() + "/mxstar/cachetemp/";
    //在线拉取的明星开机壁纸
    public static final String MOXIU_STAR_WALLPAPER = Environment.getExternalStorageDirectory().toString() + "/mxstar/starlogo/";
    // 下载更新保存路径
    public static final String MOXIU_STAR_UPDATE = Environment.getExternalStorageDirectory().toString() + "/mxstar/update/";
    /**
     * Equals 32768 (1 shifted left by 15). Unlike the constants around it, this field is not
     * final, so any code can reassign it.
     */
    public static int MOXIU_TYPE_WALLPAPER_URL_CATE_DETAIL = 1 << 15;

    /**
     * 是测试还是正式地址的选择
     */
    private static String officialOrTestURL(int watchURL) {
        // Maps selector 0, 1 or 2 to a base address ending in a slash, so callers can append a
        // path such as json.php directly. Any other selector leaves baseUrl null.
        String baseUrl = null;
        //官方
        if (watchURL == 0) {
            baseUrl = "http://mobile.starcom.example/";
        }
        else if (watchURL == 1) {
            baseUrl = "http://mobile.test.starcom.example/";
        }
//		测试环境支持的明星接口
        else if (watchURL == 2) {
            baseUrl = "http://util.test.starcom.example/";
        }
        return baseUrl;
    }

    /**
     * 在线商店相关
     */
    public final static int STAR_YELE_ITEM = 0x1001;// 明星首页列表的点击的是明星页面的照片页
    /**
     * With the line above and below, the three item codes are 0x1001, 0x1002 and 0x1003, that is
     * 4097, 4098 and 4099 in decimal.
     */
    public final static int STAR_SHIPIN_ITEM = 0x1002;// 明星视频列表页的点击的是明星努力照片页
    public final static int STAR_YINYUE_ITEM = 0x1003;// 明星裕乐列表页的点击的是明星努力照片页
    public static final String MOXIU_TYPE_WALLPAPER_URL_PUBLISH = "http://api.c.starcom.example/wallpaper2/";
    /**
     * getHomeUrl is a method, so these initializers do not depend on field order. Each one is the
     * home address with an api.php query appended.
     */
    public static final String MOXIU_TYPE_WALLPAPER_URL_LIST = getHomeUrl() + "api.php?do=Wp.List"; //瓦片视图
    public static final String MOXIU_TYPE_WALLPAPER_URL_DOWNLOAD = getHomeUrl() + "api.php?do=Wallpaper.Download"; //下载
    public static final String MOXIU_TYPE_WALLPAPER_URL_BROWSERE = getHomeUrl() + "api.php?do=Wallpaper.View"; //查看

    public static String getHomeUrl() {
        return "http://api.c.starcom.example/wallpaper2/";
    }

    public static String getCacheByThemePackageName(Context cxt) {
        // Builds cachetemp/<package name>/ under external storage. Unlike the wallpaper helper
        // below, any exception from the context reaches the caller.
        return MOXIU_SINGERSTAR_FOLDER_CACHETEMP + cxt.getPackageName().toString() + "/";
    }

    public static String getWallpaperByThemePackageName(Context cxt) {
        String path = MOXIU_STAR_WALLPAPER;
        // If reading the package name throws, the exception is swallowed. The shared starlogo
        // folder is then returned without a package subfolder.
        try {
            path = MOXIU_STAR_WALLPAPER + cxt.getPackageName().toString() + "/";
        } catch (Exception e) {
        }
        return path;
    }
}
