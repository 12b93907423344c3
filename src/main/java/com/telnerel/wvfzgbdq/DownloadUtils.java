/*
 * Downloads either the launcher APK or a theme update APK through the system DownloadManager into
 * a temp file, renames it to its final name on success, then opens the package installer. The
 * one-argument constructor registers CompleteReceiver and pairs with download(); the two-argument
 * constructor registers CompleteUpReceiver and pairs with downloadUpdateTheme(). The in-progress
 * flag and the current download id are static, so they are shared by every instance and receiver.
 * checkNormal and checkNormalUpdate are meant to run before a download starts: they stop it when a
 * download is already running, when no external storage is mounted, or when the final APK already
 * exists.
 */
package com.telnerel.wvfzgbdq;

import ralnelio.theme.xunlongjue31126207.R;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.star.update.UpdateApkParamBean;
import com.telnerel.star.util.T_Elog;

import java.io.File;

public class DownloadUtils {
	
	/**
	 * Set true just before enqueueing, and cleared on completion, on failure, on an enqueue
	 * exception, or by the check methods when they stop early.
	 */
	public static boolean isDownloading = false;
	
	/**
	 * Static and reassigned by every constructor, so the latest instance's manager is used by all
	 * of them.
	 */
	private static DownloadManager downloadManager;
	public CompleteReceiver completeReceiver;
	public CompleteUpReceiver completeUpReceiver;
	Context context;
	
	
	/**
	 * Id of the most recent enqueue; receivers ignore broadcasts for other ids, so starting a
	 * second download means the first one's completion is not handled.
	 */
	static long downloadId = 0;
	/**
	 * Keeps this instance from handling the same successful download twice; it is never reset, so
	 * one instance installs at most once.
	 */
	boolean isSuccessShowInstallPage = false;
	public DownloadUtils(Context context) {
		super();
		this.context = context;
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		completeReceiver = new CompleteReceiver();
		// Completion is handled only while this registration on the given context is live.
		context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void download() {

		//如果存在并且是文件则先删除
		File mFile=new File(CommonUnits.getLauncherApk_FileNameTemp(context));
		// Removes a leftover temp file from an earlier attempt so that the new download lands at
		// the exact path the receiver later renames.
		if (mFile.exists() && mFile.isFile() ) {
			mFile.delete();
		}
		//如果文件夹不存在，则创建
		File tempFile=new File(CommonUnits.getLauncherApk_Path(context));
		if(!tempFile.exists()){
			tempFile.mkdirs();
		}
		
		try {
			Request request = new Request(Uri.parse(CommonUnits.getDownLauncher(context)));
			request.setDestinationInExternalPublicDir(CommonUnits.getLauncherApkFold(context), CommonUnits.DOWNLOAD_FILE_NAME_TEMP);
			request.setTitle(context.getString(R.string.download_notification_title));
			request.setDescription(context.getString(R.string.download_notification_content));
			
			// Set before enqueue; if enqueue or anything after it throws, the catch block resets
			// the flag.
			isDownloading = true;
			downloadId = downloadManager.enqueue(request);
			MobclickAgent.onEvent(context, "mx_guanfang_download_count");
			Toast.makeText(context, R.string.mx_downloading, Toast.LENGTH_SHORT).show(); 
		} catch (Exception e) {
			isDownloading = false;
			Toast.makeText(context, R.string.mx_download_exception, Toast.LENGTH_SHORT).show(); 
		}
	
	}
	
	
	/**
	 * Set only by the two-argument constructor; downloadUpdateTheme reads its URL, so it needs
	 * that constructor.
	 */
	private UpdateApkParamBean mupdateBean;
	
	public DownloadUtils(Context context,UpdateApkParamBean updateApkParamBean) {
		super();
		this.context = context;
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		completeUpReceiver = new CompleteUpReceiver();
		context.registerReceiver(completeUpReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		this.mupdateBean=updateApkParamBean;
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void downloadUpdateTheme() {
		T_Elog.i("nimei", "downloadUpdateTheme--------------------1111");
		//如果存在并且是文件则先删除
		File mFile=new File(CommonUnits.getUpdateApkNameTemp(context));
		// Same cleanup as download(), applied to the update temp file.
		if (mFile.exists() && mFile.isFile() ) {
			mFile.delete();
		}
		//如果文件夹不存在，则创建
		File tempFile=new File(CommonUnits.getUpdateApkPath(context));
		if(!tempFile.exists()){
			tempFile.mkdirs();
		}
		
		try {
			Request request = new Request(Uri.parse(mupdateBean.getUrl()));
			request.setDestinationInExternalPublicDir(CommonUnits.getUpdateByPackageName(context), CommonUnits.APK_UPDATE_FILE_NAME_TEMP);
			request.setTitle(context.getString(R.string.download_notification_title));
			request.setDescription(context.getString(R.string.download_notification_content));
			
			isDownloading = true;
			downloadId = downloadManager.enqueue(request);
			
			Toast.makeText(context, R.string.mx_downloading, Toast.LENGTH_SHORT).show(); 
		} catch (Exception e) {
			isDownloading = false;
			Toast.makeText(context, R.string.mx_download_exception, Toast.LENGTH_SHORT).show(); 
		}
	
	}
	
	
	class CompleteReceiver extends BroadcastReceiver {
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		@Override
		public void onReceive(Context context, Intent intent) {
			// Defaults to -1 when the extra is missing, which never matches an enqueued id.
			long completeDownId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (completeDownId == downloadId) {
				// getInt returns -1 when the row is gone, and that falls into the failure branch
				// below.
				int status = getInt(downloadId, DownloadManager.COLUMN_STATUS);
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					if (!isSuccessShowInstallPage) {//是否正在显示安装界面,是否正在安装
						isSuccessShowInstallPage = true;
						
						isDownloading = false;
						MobclickAgent.onEvent(context, "mx_guanfang_download_success");
						//成功后修改文件名
						File mOldFile=new File(CommonUnits.getLauncherApk_FileNameTemp(context));
						File mNewFile=new File(CommonUnits.getLauncherApk_FileName(context));
						// The result of the rename is not checked; install re-checks the final
						// file and does nothing if it is missing or empty.
						mOldFile.renameTo(mNewFile);
						Toast.makeText(context, context.getString(R.string.moxiu_downsuccess_dip), Toast.LENGTH_SHORT).show();
						// install casts the context passed to onReceive to wvfzgbdq, so this path
						// needs it to be that type.
						install(context,CommonUnits.getLauncherApk_FileName(context));
					}
				}else {
					isDownloading = false;
					File mApkFile = new File(CommonUnits.getLauncherApk_FileName(context));
					if (mApkFile != null && mApkFile.exists() && mApkFile.isFile()) {
						mApkFile.delete();
					}
					File mApkFileTemp = new File(CommonUnits.getLauncherApk_FileNameTemp(context));
					if (mApkFileTemp != null && mApkFileTemp.exists() && mApkFileTemp.isFile()) {
						mApkFileTemp.delete();
					}
					downloadManager.remove(downloadId);
					Toast.makeText(context, R.string.mx_download_fail, Toast.LENGTH_SHORT).show();
					
				}
			}
		}
	}
	
	
	
	/**
	 * Separate guard for the update flow, with the same one-install-per-instance rule.
	 */
	boolean isUpdateSuccessShowInstallPage = false;
	class CompleteUpReceiver extends BroadcastReceiver {
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		@Override
		public void onReceive(Context context, Intent intent) {
			long completeDownId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (completeDownId == downloadId) {
				int status = getInt(downloadId, DownloadManager.COLUMN_STATUS);
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					if (!isUpdateSuccessShowInstallPage) {//是否正在显示安装界面,是否正在安装
						isUpdateSuccessShowInstallPage = true;
						
						isDownloading = false;
						
						//成功后修改文件名
						File mOldFile=new File(CommonUnits.getUpdateApkNameTemp(context));
						File mNewFile=new File(CommonUnits.getUpdateApkName(context));
						mOldFile.renameTo(mNewFile);
						Toast.makeText(context, context.getString(R.string.moxiu_downsuccess_dip), Toast.LENGTH_SHORT).show();
						// The update flow opens the installer with startActivity directly, so it
						// needs no cast of the context.
						installUpdateTheme(context,CommonUnits.getUpdateApkName(context));
					}
				}else {
					isDownloading = false;
					File mApkFile = new File(CommonUnits.getUpdateApkName(context));
					if (mApkFile != null && mApkFile.exists() && mApkFile.isFile()) {
						mApkFile.delete();
					}
					File mApkFileTemp = new File(CommonUnits.getUpdateApkNameTemp(context));
					if (mApkFileTemp != null && mApkFileTemp.exists() && mApkFileTemp.isFile()) {
						mApkFileTemp.delete();
					}
					downloadManager.remove(downloadId);
					Toast.makeText(context, R.string.mx_download_fail, Toast.LENGTH_SHORT).show();
					
				}
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private int getInt(long id, String column) {
		// Filters to the single download id, so at most one row is expected.
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
		Cursor cursor = null;
		try {
			cursor = downloadManager.query(query);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndex(column));
			}
		} finally {
			// Runs even on the early return above, so the cursor is always closed.
			if (cursor != null) {
				cursor.close();
			}
		}
		// Returned when the query gives no cursor or no row.
		return -1;
	}
	
	
	 /**
     * 检查是否正在下载、是否有SD卡、安装包是否已下载，然后更新正在下载标记
     * 
     * @param context 上下文
     * @return true: 进入下一步 false:不走下边的代码
     */
    public static boolean checkNormal(Context context) {
        boolean nextFlag = false;
        // Checks run in order (busy, storage, already downloaded), and only when none applies does
        // this return true to allow a new download.
        if (isDownloading) {
            Toast.makeText(context, context.getString(R.string.mx_downloading),
                    Toast.LENGTH_SHORT).show();
        } else if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            isDownloading = false;
            Toast.makeText(context, R.string.mx_no_sd, Toast.LENGTH_SHORT).show();
        }else if(CommonUnits.isFileExist(CommonUnits.getLauncherApk_FileName(context))){
        	isDownloading = false;
            Toast.makeText(context, R.string.mx_downloaded, Toast.LENGTH_SHORT).show();
            //启动安装界面
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The APK MIME type makes the view intent open the package installer.
            intent.setDataAndType(Uri.fromFile(new File(CommonUnits.getLauncherApk_FileName(context))), "application/vnd.android.package-archive");
            ((wvfzgbdq)context).installMXLauncherAPK(intent);
        }
		else {
            nextFlag = true;
        }
        return nextFlag;
    }

	public static boolean checkNormalUpdate(Context context) {
		boolean nextFlag = false;
		if (isDownloading) {
			Toast.makeText(context, context.getString(R.string.mx_downloading),
					Toast.LENGTH_SHORT).show();
		} else if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			isDownloading = false;
			Toast.makeText(context, R.string.mx_no_sd, Toast.LENGTH_SHORT).show();
		}else if(CommonUnits.isFileExist(CommonUnits.getUpdateApkName(context))){
			T_Elog.i("nimei", "isFileExist--------------------1111");
			isDownloading = false;
			Toast.makeText(context, R.string.mx_downloaded, Toast.LENGTH_SHORT).show();
			//启动安装界面
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(CommonUnits.getUpdateApkName(context))), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
		else {
			nextFlag = true;
		}
		return nextFlag;
	}
    public static boolean install(Context context,String filePath) {
		boolean isSuccessed  =false;
    	Intent intent = new Intent(Intent.ACTION_VIEW);
		File apkFile = new File(filePath);
    	// A missing or zero-length file skips the installer and returns false.
    	if(apkFile != null&& apkFile.length() > 0 && apkFile.exists() && apkFile.isFile()){
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			((wvfzgbdq)context).installMXLauncherAPK(intent);
			isSuccessed =true;
		}
        return isSuccessed;
    }

	public static boolean installUpdateTheme(Context context,String filePath) {
		boolean isSuccessed  =false;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File apkFile = new File(filePath);
		// Same check as install; on success the installer is started from the given context and
		// true is returned.
		if(apkFile != null&& apkFile.length() > 0 && apkFile.exists() && apkFile.isFile()){
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			context.startActivity(intent);
			isSuccessed =true;
		}
		return isSuccessed;
	}
}
