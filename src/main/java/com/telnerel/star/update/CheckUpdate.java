/*
 * Checks a server for a newer app version, then drives the upgrade prompt and the download.
 * upgradeSoftware sends the HTTP request on a daemon thread and fills the shared
 * UpdateApkParamBean from the JSON reply. It stores the result and a "send" flag in preferences,
 * then posts codes 1 to 3 to a Handler so the dialog and toasts run on the thread that created
 * this object. autoCheckUpdateSoft decides from the check type and network state whether to send
 * that request at all. showUpdateDialog builds the prompt, and its confirm button leads to
 * checkUpdateApkLocalOrLoad, which adds download settings to the same bean and starts the
 * download. deskCheck, iscomezidong and isWaitWifiDown decide which results the user sees.
 */
package com.telnerel.star.update;

import ralnelio.theme.xunlongjue31126207.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.config.ThemeConfigHelper;
import com.telnerel.star.util.T_Elog;
import com.telnerel.wvfzgbdq.CommonUnits;
import com.telnerel.wvfzgbdq.DownloadUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdate {

    /**
     * Update code from the latest parsed reply, copied from the bean after each non-empty
     * response; it is shared by all instances.
     */
    public static int Leve_Update = 0;
    /**
     * MD5 from the latest parsed reply; the three-argument constructor copies it into the bean it
     * is given.
     */
    public static String md5 = "";
    DownloadUtils downloadUtils;
    private Context context;
    private MoxiuUpdateDialog updateDialog;
    /**
     * When 0, the check reports "already newest" and network errors to the user, and a
     * Manualupdate result also opens the dialog; any other value stays silent in those cases.
     */
    private int deskCheck = 1;
    /**
     * Set through waitWifiDown; while true, the worker waits 500 ms before its request and the
     * handler shows no toasts.
     */
    private boolean isWaitWifiDown = false;
    /**
     * 自动升级：默认否
     **/
    public Boolean iscomezidong = false;
    /**
     * Mirrors the dialog checkbox and is passed on as the auto-Wi-Fi flag when the download
     * starts.
     */
    private boolean isAutoDownload = false;//自动下载：默认否
    /**
     * Holds both the server's reply and the download settings: upgradeSoftware and
     * checkUpdateApkLocalOrLoad write to it, and the dialog reads its notification text.
     */
    private UpdateApkParamBean updateBean;
    private static float nextTime = 8;
    private static boolean isOnedayFist = false;
    private static boolean isappLiveComeFist = true;

    /**
     * 处理版本检测结果
     */
    Handler updateOwnerHeadIconHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            OwnerHeadReciveMessage(msg);
            super.handleMessage(msg);
        }

        // what 1 opens the dialog. Codes 2 and 3 show "newest" and "no network" toasts, but only
        // when the context is an Activity, no Wi-Fi wait is pending and iscomezidong is false.
        private void OwnerHeadReciveMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showUpdateDialog();

                    break;
                case 2:
                    String text = "";
                    if (context != null && context instanceof Activity
                            && !isWaitWifiDown) {
                        text = context.getResources().getString(
                                R.string.moxiu_setting_version_newest);
                        //自动检测版本到最新时不提示
                        if (iscomezidong == false) {
                            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 3:
                    if (context != null && context instanceof Activity
                            && !isWaitWifiDown) {
                        String noNetmsg = context.getResources().getString(
                                R.string.moxiu_setting_update_app_nonetdip);
                        if (iscomezidong == false) {
                            Toast.makeText(context, noNetmsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

            }
        }

    };
    private Dialog dialog = null;
    private boolean isHiapk = false;

    /**
     * Starts with a fresh bean that carries only deskCheck.
     */
    public CheckUpdate(Context context, int deskCheck) {
        this.context = context;
        this.deskCheck = deskCheck;
        updateBean = new UpdateApkParamBean();
        updateBean.setDeskCheck(deskCheck);

    }

    /**
     * Reuses the caller's bean, overwriting its deskCheck and its MD5 with the static md5 from the
     * latest check.
     */
    public CheckUpdate(Context context, int deskCheck, UpdateApkParamBean updateBean) {
        this.context = context;
        this.deskCheck = deskCheck;
        this.updateBean = updateBean;
        this.updateBean.setDeskCheck(deskCheck);
        this.updateBean.setMd5(md5);
    }

    public static void userRegisterAndCheckUpdate(final Context context) {
    }


    /**
     * 自动检测升级
     */
    public void autoCheckUpdateSoft(int checkType) {

        // Clears any pending Wi-Fi wait so that this check's toasts can appear.
        isWaitWifiDown = false;
        T_StaticMethod.NetStatus curnetstatus = T_StaticMethod
                .getCurNetWorkForWifiOrG(context.getApplicationContext());
        T_Elog.i("nimei", curnetstatus + "。。。。。。。。。");

        // checkType 0 is the manual check: with no network it only shows a toast and stops. An
        // automatic check with no network skips this branch and then sends no request below.
        if (curnetstatus == T_StaticMethod.NetStatus.noNetStatus && checkType == 0) {
            Toast.makeText(context,
                    context.getString(R.string.moxiu_setting_update_app_nonetdip), 2000).show();// 目前没有可用的网络

            return;
        }
        // The "checking" toast is shown only for a manual, non-automatic check; any error from
        // showing it is ignored.
        if (checkType == 0 && iscomezidong == false) {// 手动
            try {
                Toast.makeText(context,
                        context.getString(R.string.moxiu_setting_update_app_dip),
                        2000).show();
            } catch (OutOfMemoryError | Exception e) {

            }
        }
        // Example: checkType 1 on Wi-Fi or a mobile network sends the request, while checkType 1
        // with no network, or with any other status, does nothing.
        if (checkType == 0 || curnetstatus == T_StaticMethod.NetStatus.wifiNetStatus || curnetstatus == T_StaticMethod.NetStatus.threeGNetStatus || curnetstatus == T_StaticMethod.NetStatus.twoGNetStatus) {
            T_Elog.i("nimei", "upgradeSoftware();");
            upgradeSoftware();
        }
    }

    /**
     * Runs a check with the wait flag set as given. With true, the request is delayed 500 ms and
     * its toasts are hidden, but an update still opens the dialog.
     */
    public void waitWifiDown(boolean flag) {
        isWaitWifiDown = flag;
        upgradeSoftware();
    }

    public void upgradeSoftware() { // 版本检测
        // All network and JSON work runs on this thread; only Handler messages reach the UI.
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    if (isWaitWifiDown) {
                        sleep(500);
                    }
                    String UpdateUrl = T_StaticMethod.getUpdateURLAndParam(
                            context, deskCheck);
                    HttpResponse resp = ralneLioHttpUtils.httpGetData(UpdateUrl);
                    SharedPreferences.Editor sp = ThemeConfigHelper
                            .getMoxiuSharePreferenceEditor(context);
                    // send标志位：服务器端返回成功为1，否则为0
                    if (resp.getStatusLine().getStatusCode() == 200) {
                        sp.putInt("send", 1);
                        sp.commit();
                        String content = ralneLioHttpUtils
                                .convertStreamToString(resp.getEntity()
                                        .getContent());
                        T_Elog.i("nimei", "content==========" + content);
                        // An empty body ends the check without posting any message.
                        if (content != null && !content.equals("")) {
                            JSONObject js = new JSONObject(content);
                            // 版本更新信息
                            if (Integer.parseInt(js.getString("code")) == 304) {
                                // Reply code 304 means no update. Any other code is treated as
                                // carrying a data object whose version_code, notification, type,
                                // md5 and url keys are required; a missing key throws
                                // JSONException and posts 3 when deskCheck is 0. A non-numeric
                                // code fails in parseInt and ends in the last catch.
                                updateBean.setUpdate_code(UpdateApkParamBean.Noupdate);
                            } else {

                                JSONObject data = js.getJSONObject("data");
                                updateBean.setI_version(data
                                        .getInt("version_code"));
                                updateBean.setNotification(data
                                        .getString("notification"));
                                updateBean.setUpdateCode(data
                                        .getString("type"));
                                updateBean.setMd5(data.getString("md5"));
                                updateBean.setUrl(data.getString("url"));
                                try {
                                    // third is optional; if it is missing or unreadable, the bean
                                    // keeps its previous value.
                                    updateBean.setThreeMarketUpdate(data.getBoolean("third"));
                                } catch (Exception e) {

                                }
                                // Only replies that carry data are persisted; a 304 leaves the
                                // stored data unchanged.
                                ThemeConfigHelper
                                        .setUpdateDataParam(context, updateBean);
                            }
                            if (updateBean.getUpdate_code() == UpdateApkParamBean.AbsoluteUpdate) {
                                // An AbsoluteUpdate result resets send to 0 even though the
                                // request returned 200.
                                sp.putInt("send", 0);
                                sp.commit();
                            }

                            // These statics are refreshed for every non-empty reply, including
                            // 304.
                            Leve_Update = updateBean.getUpdate_code();
                            md5 = updateBean.getMd5();
                            // Relies on the order of the update-code constants. Codes above
                            // Manualupdate post 1 for any deskCheck. Manualupdate posts 1 only
                            // with deskCheck 0 and iscomezidong false; for example, deskCheck 1
                            // with Manualupdate posts nothing.
                            if (updateBean.getUpdate_code() > UpdateApkParamBean.Manualupdate
                                    || (updateBean.getUpdate_code() == UpdateApkParamBean.Manualupdate && deskCheck == 0)) {// 更新数据根据版本号有差异
                                if (iscomezidong && updateBean.getUpdate_code() == UpdateApkParamBean.Manualupdate) {
                                    return;
                                }
                                Message msg = new Message();
                                msg.what = 1;
                                updateOwnerHeadIconHandler.sendMessage(msg);
                            } else {
                                // Reached by codes below Manualupdate, or by Manualupdate with a
                                // non-zero deskCheck; since posting 2 needs deskCheck 0, only the
                                // first case can post it.
                                if (deskCheck == 0) {
                                    Message msg = new Message();
                                    msg.what = 2;
                                    updateOwnerHeadIconHandler.sendMessage(msg);
                                }
                            }
                        }
                    } else {
                        // A non-200 status sets send to 0 and posts no message, even when
                        // deskCheck is 0.
                        sp.putInt("send", 0);
                        sp.commit();
                    }
                } catch (ClientProtocolException e) {
                    // Each failure branch posts 3 only when deskCheck is 0; otherwise it only
                    // logs.
                    if (deskCheck == 0) {
                        Message msg = new Message();
                        msg.what = 3;
                        updateOwnerHeadIconHandler.sendMessage(msg);
                    }
                    T_Elog.i("nimei", "net_problem" + e.toString());
                    e.printStackTrace();
                    T_Elog.i("nimei", "net_problem" + e.toString());
                } catch (IOException e) {
                    if (deskCheck == 0) {
                        Message msg = new Message();
                        msg.what = 3;
                        updateOwnerHeadIconHandler.sendMessage(msg);
                        T_Elog.i("nimei", "net_problem" + e.toString());
                    }
                    e.printStackTrace();
                } catch (JSONException e) {
                    if (deskCheck == 0) {
                        Message msg = new Message();
                        msg.what = 3;
                        updateOwnerHeadIconHandler.sendMessage(msg);
                    }
                    T_Elog.i("nimei", "net_problem" + e.toString());
                    e.printStackTrace();
                } catch (Exception e) {
                    if (deskCheck == 0) {
                        Message msg = new Message();
                        msg.what = 3;
                        updateOwnerHeadIconHandler.sendMessage(msg);
                    }
                    T_Elog.i("nimei", "net_problem" + e.toString());
                }
            }
        };
        // As a daemon thread, it does not keep the Java runtime alive on its own.
        t.setDaemon(true);
        t.start();
    }

    /**
     * flag becomes the bean's auto-Wi-Fi setting. The fixed values name the saved APK and its
     * folder, use notification id 100, and build the notification title from the app name followed
     * by the download title string.
     */
    private void checkUpdateApkLocalOrLoad(boolean flag) {
        T_Elog.i("xx", "come in--------------------1111");
        updateBean.setAutoWifi(flag);
        updateBean.setApkName(T_StaticConfig.MOXIU_UPDATE_APK_NAME);
        updateBean.setApkSaveFile(T_StaticConfig.MOXIU_STAR_UPDATE);
        updateBean.setNoticeId(100);
        updateBean.setAppName(context.getResources().getString(R.string.moxiu_theme_name));
        updateBean.setNoti_pro_title(context.getResources().getString(R.string.moxiu_theme_name) + context.getResources().getString(R.string.moxiu_update_downloadapk_notificationtitle));
        updateBean.setLogoDrawableId(R.drawable.icon);


        if (!CommonUnits.isConnectedNetwork(context)) {
            // Without a network, this clears the shared downloading flag and only shows a toast.
            DownloadUtils.isDownloading = false;
            Toast.makeText(context, R.string.mx_no_net, Toast.LENGTH_SHORT).show();

        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) // 适配2.2以下的机子
        {
            // Below GINGERBREAD no in-app download starts; a browser view of a fixed download page
            // opens instead. NEW_TASK is set because the context need not be an Activity.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("http://download.example/bd/launcher/latest/");
            intent.setData(content_url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (DownloadUtils.checkNormalUpdate(context)) {
            // A download starts only if checkNormalUpdate passes; the shared flag is set to true
            // after downloadUpdateTheme returns.
            downloadUtils = new DownloadUtils(context, updateBean);

            downloadUtils.downloadUpdateTheme();

            DownloadUtils.isDownloading = true;
        }
    }

    /**
     * Opens the system installer for the APK through a file Uri and the package-archive MIME type;
     * NEW_TASK lets a non-Activity context start it.
     */
    public static void installApk(Context context, File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Dismisses and drops any earlier prompt first so only one is shown, then builds a new one
     * from the bean's notification text.
     */
    public void showUpdateDialog() {
        T_Elog.i("test", "showUpdateDialog========11111");
        try {
            if (updateDialog != null) {
                if (updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                updateDialog = null;
            }
            updateDialog = new MoxiuUpdateDialog(context, R.style.ralneLioFeedbackDialog);
            updateDialog.showDialog(R.layout.moxiu_dialog_tip_download_update,
                    0, 0);
            updateDialog.titleText.setText(R.string.update_tips);
            updateDialog.contentText.setText(updateBean.getNotification());
            CheckBox checkbox = (CheckBox) updateDialog
                    .findViewById(R.id.checkbox);
            final Button sureBtn = (Button) updateDialog
                    .findViewById(R.id.wifi_sure_btn);
            // showDialog made the dialog non-cancelable; this call makes it dismissable with the
            // back key again.
            updateDialog.setCancelable(true);


            // The extra wifi_sure_btn is made visible only when off Wi-Fi, and it only closes the
            // dialog; on Wi-Fi it keeps its layout visibility.
            if (T_StaticMethod.getCurNetWorkForWifiOrG(context
                    .getApplicationContext()) != T_StaticMethod.NetStatus.wifiNetStatus) {
                sureBtn.setVisibility(View.VISIBLE);

            }
            int setAutoDownload = ThemeConfigHelper
                    .getPreferenceParamWifiAuto(context);
            // A stored value of 1 checks the box and hides the auto-download tip, and 0 unchecks
            // it; any other value keeps the layout's default state.
            if (setAutoDownload == 1) {
                checkbox.setChecked(true);

                updateDialog.findViewById(R.id.tip_auto_download)
                        .setVisibility(View.GONE);
            } else if (setAutoDownload == 0) {
                checkbox.setChecked(false);
            }
            // Read after the preference is applied so the flag matches the box even if the user
            // never toggles it; each toggle is saved back to preferences.
            isAutoDownload = checkbox.isChecked();
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    isAutoDownload = isChecked;
                    ThemeConfigHelper.setPreferenceParamWifiAuto(context, isChecked);
                }

            });

            sureBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    updateDialog.dismiss();
                }
            });

            updateDialog.closeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    updateDialog.dismiss();
                }
            });

            // The dialog's own confirm button starts the download with the current checkbox state
            // and then closes the prompt.
            updateDialog.sureBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    checkUpdateApkLocalOrLoad(isAutoDownload);
                    updateDialog.dismiss();
                }
            });

        } catch (Exception e) {
            // Any failure while building the prompt closes whatever part of it is already showing.
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
        }
    }

    /**
     * Simple holder for a name, a description and a resource id.
     */
    private class ChlBean {
        private String name;
        private String desc;
        private int resId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }
    }

    private void showListDialog(Context context) {
	}

	private AdapterView.OnItemClickListener listItemlistener = new AdapterView.OnItemClickListener() {

		@Override
		@SuppressLint("NewApi")
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
								long arg3) {
		}
	};

    public Boolean getIscomezidong() {
        return iscomezidong;
    }

    /**
     * 设置是否自动更新
     *
     * @param iscomezidong
     */
    public void setIscomezidong(Boolean iscomezidong) {
        // Set to true before a check to run it quietly: toasts stay hidden and Manualupdate
        // results open no dialog.
        this.iscomezidong = iscomezidong;
    }


}
