/*
 * Opens a web URL in a preferred browser app when one is installed, and otherwise falls back to
 * the device's default ACTION_VIEW handler. One path checks for a fixed browser package and
 * launches its activity by explicit component. The other path queries installed activities for two
 * custom load-URL actions and picks the candidate with the highest three-part version name whose
 * package name contains "uc". It then hands that package to one of two launcher methods. Each
 * launcher records an analytics event before starting, and the launch failures it catches fall
 * back to openUrl.
 */
package com.telnerel.star.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 百度合作类：跳转百度浏览器，跳转不了去默认浏览器
 */
public class BdHeZuoUtil {
    /**
     * Extra key sent on the explicit launch intent, paired with the value constant below.
     */
    private static final String BAIDU_KEY_PACKAGE = "package";
    /**
     * 百度合作环境 com.moxiu.launcher
     */
    private static final String BAIDU_KEY_PACKAGE_VALUE = "com.moxiu.launcher";
    private static final String BAIDU_BROWSER_PACKAGE_STR = "com.baidu.browser.apps";
    private static final String BAIDU_BROWSER_ACTIVITY_STR = "com.baidu.browser.framework.BdBrowserActivity";

    /**
     * Sends newSearchUrl to the fixed browser package by explicit component, so no chooser
     * appears. If the package is absent, or starting it throws any exception, the URL goes to
     * openUrl instead. The analytics event fires before startActivity, so it is counted even when
     * the launch then fails.
     */
    public static void startTheBaiDuLiulanqi(Context context, String newSearchUrl) {
        if (BdHeZuoUtil.checkApkExist(context, BAIDU_BROWSER_PACKAGE_STR)) {
            try {
                MobclickAgent.onEvent(context, "staradd_baiduliulanqi_count_402");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(newSearchUrl));
                intent.putExtra(BAIDU_KEY_PACKAGE,
                        BAIDU_KEY_PACKAGE_VALUE);
                intent.setComponent(new ComponentName(
                        BAIDU_BROWSER_PACKAGE_STR,
                        BAIDU_BROWSER_ACTIVITY_STR));
                context.startActivity(intent);
            } catch (Exception e) {
                BdHeZuoUtil.openUrl(context, newSearchUrl);
            }
        } else {
            BdHeZuoUtil.openUrl(context, newSearchUrl);
        }
    }

    /**
     * Returns true when the package manager knows packageName; GET_UNINSTALLED_PACKAGES also
     * matches packages that were removed but kept their data. Null or empty names return false
     * without a lookup.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // -----------------------------------------------------------------
    // newSearchUrl是跳转到UC浏览器的url
    public static void openUCBrowser(String newSearchUrl, Context context) {
        Log.i("xx", "======1========");
        String maxpackage = null;// 最高版本UC浏览器的包名
        // A candidate wins only with a strictly greater version than this baseline, so ties keep
        // the earlier candidate in the resolved list.
        String version = "0.0.0";

        Intent intent = new Intent("com.UCMobile.intent.action.LOADURL");
        PackageManager pm = context.getApplicationContext()
                .getPackageManager();
        // Resolves activities for the first custom action; the second action below is queried only
        // when this list is empty.
        List<ResolveInfo> infos = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY
                        | PackageManager.GET_SIGNATURES);
        if (infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                String packageName = infos.get(i).activityInfo.packageName;
                try {
                    String tempversion = "";
                    // 获得版本号
                    tempversion = context.getApplicationContext()
                            .getPackageManager()
                            .getPackageInfo(packageName, 0).versionName;

                    // Needs both a strictly higher version and "uc" in the lowercased package
                    // name. Example: "a.uc" at 11.2.0 then "b.uc" at 11.10.1; parts compare as
                    // numbers, 10 > 2, so "b.uc" is kept.
                    if (judgeBiggestVersionName(tempversion, version)
                            && packageName.toLowerCase().contains("uc")) {
                        maxpackage = packageName;
                        version = tempversion;
                    }
                } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }// 获得最高版本的包名
            // maxpackage is still null here if no candidate passed the test above.
            openUCMobile(newSearchUrl, context, maxpackage);
        } else {
            Intent intentmax = new Intent("com.uc.browser.intent.action.LOADURL");
            PackageManager pmmax = context.getApplicationContext()
                    .getPackageManager();// 获得PackageManager对象
            List<ResolveInfo> infosmax = pmmax.queryIntentActivities(intentmax,
                    PackageManager.MATCH_DEFAULT_ONLY
                            | PackageManager.GET_SIGNATURES);
            if (infosmax.size() > 0) {
                for (int i = 0; i < infosmax.size(); i++) {
                    String packageName = infosmax.get(i).activityInfo.packageName;
                    try {
                        String tempversion = "";
                        // 获得版本号
                        tempversion = context.getApplicationContext()
                                .getPackageManager()
                                .getPackageInfo(packageName, 0).versionName;

                        if (judgeBiggestVersionName(tempversion, version)
                                && packageName.toLowerCase().contains("uc")) {
                            maxpackage = packageName;
                            version = tempversion;
                        }
                    } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }// 获得最高版本的包名
                // Same selection as the first action, but the result goes to openUCweb, which
                // formats the URL by version code.
                openUCweb(newSearchUrl, context, maxpackage);
            } else {
                // 打开系统默认浏览器
                openUrl(context, newSearchUrl);
            }

        }

    }

    public static void openUCweb(String newSearchUrl, Context context,
                                 String maxpackage) {
        Log.i("xx", "======3========");
        // Stays 0 when the lookup fails, which selects the plain-URL form below.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    maxpackage, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Intent i = new Intent("com.uc.browser.intent.action.LOADURL");
        // Version codes below 30 get the raw URL; from 30 up it is prefixed, e.g. code 45 sends
        // "ext:cm_page/" + newSearchUrl.
        if (versionCode < 30) {
            i.putExtra("UC_LOADURL", newSearchUrl);
        } else {
            i.putExtra("UC_LOADURL", "ext:cm_page/" + newSearchUrl);

        }
        // Launch time in milliseconds is sent as an extra with the URL.
        i.putExtra("time_stamp", System.currentTimeMillis());
        i.putExtra("pd", "addon:" + "com.moxiu.launcher");
        // Limits resolution to the chosen package so another app answering the same action is not
        // picked.
        i.setPackage(maxpackage);
        // 这个flag在startactivity外启动activity时必加
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            /**
             * 提交 uc浏览器跳转数量
             */
            MobclickAgent.onEvent(context, "bd_searchuc_zhijieuccount_417");
            // Only ActivityNotFoundException falls back to openUrl; any other exception reaches
            // the caller.
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // 系统默认浏览器
            openUrl(context, newSearchUrl);
        }
    }

    public static void openUCMobile(String newSearchUrl, Context context,
                                    String maxpackage) {
        Log.i("xx", "======2========");
        /**
         * 跳转UC手机浏览器
         */
        Intent i = new Intent("com.UCMobile.intent.action.LOADURL");
        // Unlike openUCweb, the URL is passed unprefixed and no timestamp extra is added.
        i.putExtra("UC_LOADURL", newSearchUrl);
        i.putExtra("pd", "addon:" + "com.moxiu.launcher");
        i.setPackage(maxpackage);
        // 这个flag在startactivity外启动activity时必加
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            /**
             * 提交 uc浏览器跳转数量
             */
            MobclickAgent.onEvent(context, "bd_searchuc_zhijieuccount_417");
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // 系统默认可浏览器
            openUrl(context, newSearchUrl);
        }
    }

    /**
     * 比较所有版本，newVersion大于lastSaveVersion，返回true
     */
    public static boolean judgeBiggestVersionName(String newVersion,
                                                  String lastSaveVersion) {
        // Empty or null input on either side returns false, so a package with no version name is
        // never chosen.
        if (TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(lastSaveVersion)) {
            return false;
        }
        String[] newSubVersion = newVersion.split("\\.");
        String[] lastSubVersion = lastSaveVersion.split("\\.");
        if (newSubVersion.length == 3 && lastSubVersion.length == 3) {
            // A non-numeric part makes Integer.valueOf throw NumberFormatException out of this
            // method. Equality checks unbox with intValue(), because == on two Integer objects
            // compares references.
            if (Integer.valueOf(newSubVersion[0]) > Integer
                    .valueOf(lastSubVersion[0])) {
                return true;
            } else if (Integer.valueOf(newSubVersion[0]).intValue() == Integer
                    .valueOf(lastSubVersion[0]).intValue()) {
                if (Integer.valueOf(newSubVersion[1]) > Integer
                        .valueOf(lastSubVersion[1])) {
                    return true;
                } else if (Integer.valueOf(newSubVersion[1]).intValue() == Integer
                        .valueOf(lastSubVersion[1]).intValue()) {
                    if (Integer.valueOf(newSubVersion[2]) > Integer
                            .valueOf(lastSubVersion[2])) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 跳转系统浏览器
     */
    public static void openUrl(Context context, String url) {
        Log.i("xx", "======4========");
        // 打开系统默认浏览器
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The intent carries no package, so the system picks whichever app handles ACTION_VIEW for
        // this URI.
        intent.setData(Uri.parse(url));
        // NEW_TASK lets this start from a non-Activity context. With no handler installed,
        // startActivity throws ActivityNotFoundException, which is not caught here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
