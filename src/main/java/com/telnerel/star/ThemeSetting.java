/*
 * Settings screen built from a preference XML with three entries. The hideStatusbar checkbox opens
 * a confirm dialog when the user unchecks it, and confirming broadcasts closeAddAction with this
 * package name. starthemefeed logs an analytics event and opens a feedback screen.
 * UpdatethemePreferences starts an update check. Its summary shows the installed version, and its
 * widget layout shows whether a stored server version is newer. The activity finishes itself in
 * onPause, so it never stays in the back stack.
 */
package com.telnerel.star;

import ralnelio.theme.xunlongjue31126207.R;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.telnerel.star.config.ThemeConfigHelper;
import com.telnerel.star.update.CheckUpdate;
import com.telnerel.star.util.T_ActivityTaskManager;
import com.telnerel.star.util.T_Utils;

public class ThemeSetting extends PreferenceActivity implements View.OnClickListener,Preference.OnPreferenceClickListener,Preference.OnPreferenceChangeListener {
        @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_setting_main);
        initView();
		T_ActivityTaskManager.getInstance().putActivity("ThemeSetting", this);
    }   
	private CheckBoxPreference hideStatusbar1;
	private AlertDialog mAlertDialog;
    private TextView title = null;
    private ImageView iv_back = null;
    private PreferenceScreen feedBackSetting, UpDateTheme;
    private String closeAddAction = "com.moxiu.star.close.addscreen";
    private void initView(){
    	// Must run first: addAppearanceSetting writes to title, which this lookup assigns.
    	findViewById();
        addAppearanceSetting();
        
    }
    protected void findViewById(){
    	title = (TextView)findViewById(R.id.moxiu_desktop_settings_title);
		iv_back = (ImageView)findViewById(R.id.moxiu_desktop_settings_back);
		iv_back.setOnClickListener(this);
    }
    public void addAppearanceSetting() {
		title.setText("设置");
        addPreferencesFromResource(R.xml.moxiu_appearance_setting); 
        hideStatusbar1 = (CheckBoxPreference)findPreference("hideStatusbar");
        // The checkbox is forced to checked here and again in onResume, so it always appears
        // checked; unchecking it only opens the confirm dialog.
        hideStatusbar1.setChecked(true);
        hideStatusbar1.setOnPreferenceClickListener(this);
        UpDateTheme = (PreferenceScreen)findPreference("UpdatethemePreferences");
        UpDateTheme.setOnPreferenceClickListener(this);
        feedBackSetting = (PreferenceScreen)findPreference("starthemefeed");
        feedBackSetting.setOnPreferenceClickListener(this);
        initTheme();
        
    }
	private void initTheme() {
		SharedPreferences sharedPreferences = ThemeConfigHelper
				.getMoxiuSharePreference(this);
		String summary = "";
		// The summary is built as "(" + label + version string + ")".
		summary = "("+getResources().getString(R.string.moxiu_theme_update_check) + T_Utils.getStringTypeVersion(this)+")";

		UpDateTheme.setSummary(summary);
		// The stored server version defaults to 0 when missing. Example: stored 12 with installed
		// 11 picks the "have" widget; stored 11, or nothing stored, picks the "nor" widget.
		int new_version = sharedPreferences.getInt(PARM_UPDATE_SERVICE_VER, 0);
		if (new_version > T_Utils.getIntTypeVersion(this)) {
			UpDateTheme
					.setWidgetLayoutResource(R.layout.moxiu_preference_new_version_have);
		} else {
			UpDateTheme
					.setWidgetLayoutResource(R.layout.moxiu_preference_new_version_nor);
		}
	}
	/**
	 * Preference key read above for the newest version known from the server.
	 */
	public static final String PARM_UPDATE_SERVICE_VER = "update_service_ver";
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return false;
	}
	FeedbackAgent fb;
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if ("hideStatusbar".equals(preference.getKey())) {
			// CheckBoxPreference toggles itself before the click listener runs, so false here
			// means the user has just unchecked it.
			if(!hideStatusbar1.isChecked()){
				closeAddTheme();
				}
		}else if("starthemefeed".equals(preference.getKey())){
			MobclickAgent.onEvent(this, "staradd_feed_count_402");
			new FeedbackAgent(this).startFeedbackActivity();
			
		}else if("UpdatethemePreferences".equals(preference.getKey())){
			
			// The arguments 0 are passed through unchanged to CheckUpdate.
			CheckUpdate checkUpDate = new CheckUpdate(this, 0);
			checkUpDate.autoCheckUpdateSoft(0);
			return false; 
		}
		// Returning false lets the framework go on with its default click handling.
		return false;
	}
    /**
     * 关闭添加功能
     */
    protected void closeAddTheme(){
    	String title = getResources().getString(R.string.moxiu_star_close_dialogtitleper_dip)+getString(R.string.moxiu_star_close_dialogtitlenew_dip);
        // The dialog is built once and then reused; later calls only show it again with the
        // listeners attached at build time.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(this)
            .setTitle(R.string.moxiu_star_close_dialogtitle)
            .setMessage(title)
            .setPositiveButton(R.string.moxiu_star_confire,
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        	MobclickAgent.onEvent(ThemeSetting.this, "staradd_closeadd_count_402");
                            dialog.dismiss();
                            // The broadcast carries this app's package name under "themepkg" and
                            // close=false; whatever receives it decides what happens next.
                            Intent intent = new Intent(closeAddAction);
                            Bundle b = new Bundle();
                            b.putString("themepkg",getPackageName());
                            b.putBoolean("close", false);
                            intent.putExtras(b);
                            sendBroadcast(intent);
                        } 
                    })
            .setNegativeButton(R.string.moxiu_star_cancel,
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        				dialog.dismiss();
                        				// Cancel puts the checkbox back to checked, undoing the
                        				// user's uncheck.
                        				hideStatusbar1.setChecked(true);
                                }
                    }).show();
          // Dismissing by back or an outside touch also restores the checkbox. This listener is
          // set after show(), on the same dialog object that show() returned.
          mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
            	  hideStatusbar1.setChecked(true);
            	  }
          });
        }else {
            mAlertDialog.show();
        }
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	// Leaving the screen for any reason ends it, so it is always rebuilt fresh through
    	// onCreate.
    	finish();
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moxiu_desktop_settings_back:
			finish();
			break;
		default:
			break;
		}
	}
	@Override protected void onResume() {
		super.onResume();
	// Re-checks on every return, so a declined or cancelled close never shows an unchecked box.
	if(hideStatusbar1!=null){
			hideStatusbar1.setChecked(true);
		}
	}
}
